// Stand-in for the broker's management interface: the operations and attributes the runtime plug-ins of the
// management console invoke on a running broker, computed from the ActiveMQ broker's own state, served
// as an MBean through a JMX connector on localhost (port from the system property broker.jmx.port).
package standin;

import com.bradetec.mq.common.runtime.IRemoteSubscriptionSummary;
import com.bradetec.mq.common.runtime.IRoutingStatistic;
import com.bradetec.mq.common.runtime.impl.ConnectionData;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;
import com.bradetec.mq.common.runtime.impl.GlobalQueueRouteData;
import com.bradetec.mq.common.runtime.impl.PreparedXABranchData;
import com.bradetec.mq.common.runtime.impl.QueueData;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.activemq.advisory.AdvisorySupport;
import org.apache.activemq.broker.Broker;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerPluginSupport;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.Connection;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.broker.TransactionBroker;
import org.apache.activemq.broker.TransportConnectionState;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.broker.region.DurableTopicSubscription;
import org.apache.activemq.broker.region.MessageReference;
import org.apache.activemq.broker.region.PrefetchSubscription;
import org.apache.activemq.broker.region.Queue;
import org.apache.activemq.broker.region.RegionBroker;
import org.apache.activemq.broker.region.Subscription;
import org.apache.activemq.broker.region.Topic;
import org.apache.activemq.broker.region.cursors.PendingMessageCursor;
import org.apache.activemq.broker.region.cursors.StoreDurableSubscriberCursor;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.BrokerId;
import org.apache.activemq.command.BrokerInfo;
import org.apache.activemq.command.ConnectionInfo;
import org.apache.activemq.command.ConsumerInfo;
import org.apache.activemq.command.MessageAck;
import org.apache.activemq.command.MessageId;
import org.apache.activemq.command.RemoveSubscriptionInfo;
import org.apache.activemq.command.TransactionId;
import org.apache.activemq.command.XATransactionId;
import org.apache.activemq.network.NetworkBridge;
import org.apache.activemq.network.NetworkConnector;
import org.apache.activemq.openwire.OpenWireFormat;
import org.apache.activemq.security.JaasAuthenticationPlugin;
import org.apache.activemq.security.SimpleAuthenticationPlugin;
import org.apache.activemq.state.ConnectionState;
import org.apache.activemq.store.MessageRecoveryListener;
import org.apache.activemq.store.MessageStore;
import org.apache.activemq.store.TopicMessageStore;
import org.apache.activemq.store.kahadb.KahaDBPersistenceAdapter;
import org.apache.activemq.transaction.Transaction;
import org.apache.activemq.transaction.XATransaction;
import org.apache.activemq.util.IOHelper;
import org.apache.activemq.util.SubscriptionKey;

/**
 * The broker's management MBean, registered as {@code standin:type=Broker,name=<broker name>}. Operations
 * are found by name and by the class names of the signature the caller sends, and run on the ActiveMQ
 * broker this object manages. The MBean stays registered while the broker is stopped (state 1), so that
 * it can be started again and its storage initialised.
 */
public class BrokerManagement implements DynamicMBean
{
    public static final int DEFAULT_JMX_PORT = 1099;

    /** Component states as the console reads them from the attribute State. */
    public static final int STATE_ONLINE = 0;
    public static final int STATE_OFFLINE = 1;

    private static final Map<Integer, JMXConnectorServer> s_connectors = new HashMap<Integer, JMXConnectorServer>();

    private final BrokerService m_broker;
    private final ObjectName m_name;
    private final Map<SubscriptionKey, String> m_durableUsers = new ConcurrentHashMap<SubscriptionKey, String>();
    private final Map<String, String> m_routes = new ConcurrentHashMap<String, String>();    // far address -> node
    private final Map<String, Long> m_connectIDs = new ConcurrentHashMap<String, Long>();
    private final Map<Integer, XATransactionId> m_tids = new ConcurrentHashMap<Integer, XATransactionId>();
    private final Set<String> m_deletedAdvertisements = new HashSet<String>();
    private long m_nextConnectID = 1;
    private int m_nextTID = 1;
    private int m_metricsRefreshInterval = 30;
    private int m_metricsCollectionInterval = 60;

    /**
     * Puts a broker that has not been started yet under management: sets its name and network
     * connector (a duplex route to the URL in broker.network, e.g. static:(tcp://localhost:2506)) from the system
     * properties broker.name and broker.network (if given), records the users
     * of durable subscriptions, registers the MBean and serves the platform MBean server over JMX on
     * localhost at the port from broker.jmx.port. Returns the JMX service URL.
     */
    public static String manage(BrokerService broker) throws Exception
    {
        String name = System.getProperty("broker.name");
        if (name != null) broker.setBrokerName(name);
        String network = System.getProperty("broker.network");
        if (network != null) broker.addNetworkConnector(network).setDuplex(true);
        int port = Integer.getInteger("broker.jmx.port", DEFAULT_JMX_PORT).intValue();
        return new BrokerManagement(broker).register(port);
    }

    public BrokerManagement(BrokerService broker) throws Exception
    {
        m_broker = broker;
        m_name = new ObjectName("standin:type=Broker,name=" + ObjectName.quote(broker.getBrokerName()));
        BrokerPlugin[] old = broker.getPlugins();
        BrokerPlugin[] plugins = old == null ? new BrokerPlugin[1] : Arrays.copyOf(old, old.length + 1);
        plugins[plugins.length - 1] = new DurableUserRecorder();
        broker.setPlugins(plugins);
    }

    public ObjectName getObjectName()
    {
        return m_name;
    }

    /** Registers the MBean in the platform MBean server and starts the JMX connector for the port. */
    public String register(int port) throws Exception
    {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        if (server.isRegistered(m_name)) server.unregisterMBean(m_name);
        server.registerMBean(this, m_name);
        return startConnector(port);
    }

    public void unregister() throws Exception
    {
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(m_name);
    }

    static synchronized String startConnector(int port) throws Exception
    {
        String url = "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi";
        if (!s_connectors.containsKey(port))
        {
            if (System.getProperty("java.rmi.server.hostname") == null)
                System.setProperty("java.rmi.server.hostname", "localhost");
            // registry and connector listen on the loopback address only
            RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
            LocateRegistry.createRegistry(port, null, loopback);
            Map<String, Object> env = new HashMap<String, Object>();
            env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
            JMXConnectorServer cs = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL(url), env, ManagementFactory.getPlatformMBeanServer());
            cs.start();
            s_connectors.put(port, cs);
        }
        return url;
    }

    // ---------------------------------------------------------------- attributes

    public int getState()
    {
        return m_broker.isStarted() && !m_broker.isStopping() ? STATE_ONLINE : STATE_OFFLINE;
    }

    public String getBrokerName()
    {
        return m_broker.getBrokerName();
    }

    /** The broker is its own routing node: the nodes it routes to are the brokers networked to it. */
    public String getRoutingNodeName()
    {
        return m_broker.getBrokerName();
    }

    public String getClusterName()
    {
        return null;
    }

    public boolean isSecurityEnabled()
    {
        BrokerPlugin[] plugins = m_broker.getPlugins();
        for (int i = 0; plugins != null && i < plugins.length; i++)
            if (plugins[i] instanceof SimpleAuthenticationPlugin || plugins[i] instanceof JaasAuthenticationPlugin)
                return true;
        return false;
    }

    public int getMetricsRefreshInterval() { return m_metricsRefreshInterval; }
    public void setMetricsRefreshInterval(int seconds) { m_metricsRefreshInterval = seconds; }
    public int getMetricsCollectionInterval() { return m_metricsCollectionInterval; }
    public void setMetricsCollectionInterval(int minutes) { m_metricsCollectionInterval = minutes; }

    // ---------------------------------------------------------------- component operations

    public synchronized void start() throws Exception
    {
        if (getState() == STATE_ONLINE) throw new IllegalStateException("Broker " + getBrokerName() + " is already running");
        m_broker.start(true);
        m_broker.waitUntilStarted();
    }

    public synchronized void stop() throws Exception
    {
        if (getState() != STATE_ONLINE) throw new IllegalStateException("Broker " + getBrokerName() + " is not running");
        m_broker.stop();
        m_broker.waitUntilStopped();
    }

    // ---------------------------------------------------------------- queues

    public List getQueues(String prefix) throws Exception
    {
        ArrayList result = new ArrayList();
        for (Destination d : destinations())
        {
            ActiveMQDestination dest = d.getActiveMQDestination();
            if (!dest.isQueue() || !matches(dest.getPhysicalName(), prefix)) continue;
            boolean global = false;
            for (Subscription sub : d.getConsumers())
                global |= sub.getConsumerInfo().isNetworkSubscription();
            result.add(new QueueData(dest.getPhysicalName(),
                                     (int)d.getDestinationStatistics().getMessages().getCount(),
                                     dest.getPhysicalName().startsWith("ActiveMQ."), dest.isTemporary(), false, global));
        }
        return result;
    }

    public void deleteQueueMessages(ArrayList queues) throws Exception
    {
        for (Object name : queues)
        {
            Destination d = unwrap(destination(name.toString(), true));
            if (!(d instanceof Queue)) throw new IllegalArgumentException("Queue " + name + " does not exist");
            ((Queue)d).purge();
        }
    }

    // ---------------------------------------------------------------- connections

    public List getConnections(String prefix) throws Exception
    {
        ArrayList result = new ArrayList();
        Map<String, String> peers = peerNames();
        Set<String> routed = new HashSet<String>();
        for (ConnectionState state : regionBroker().getConnectionStates().values())
        {
            ConnectionInfo info = state.getInfo();
            String user = info.getUserName() == null ? "" : info.getUserName();
            if (!(state instanceof TransportConnectionState) || !matches(user, prefix)) continue;
            Connection conn = ((TransportConnectionState)state).getContext().getConnection();
            if (conn == null || conn.getConnector() == null) continue;    // broker-internal connections
            String host = hostOf(conn.getRemoteAddress());
            // a route's connections (its own on vm://, and the far end of a duplex route, which comes in unmarked)
            // are one routing connection, named by its node, at the far broker's host
            String route = m_routes.get(addressOf(conn.getRemoteAddress()));
            if (conn.isNetworkConnection() || route != null)
            {
                String node = route != null ? route : peerOf(info, peers);
                if (!routed.add(node)) continue;
                for (Map.Entry<String, String> r : m_routes.entrySet())
                    if (r.getValue().equals(node)) host = hostOf(r.getKey());
                result.add(new ConnectionData(connectID(info), user, host, ConnectionData.ROUTING, node, node));
            }
            else
            {
                result.add(new ConnectionData(connectID(info), user, host, ConnectionData.APPLICATION, null, null));
            }
        }
        return result;
    }

    public void dropConnections(ArrayList conns) throws Exception
    {
        for (Object o : conns)
        {
            long id = ((ConnectionData)o).getConnectID();
            Connection found = null;
            for (ConnectionState state : regionBroker().getConnectionStates().values())
                if (state instanceof TransportConnectionState && Long.valueOf(id).equals(m_connectIDs.get(state.getInfo().getConnectionId().toString())))
                    found = ((TransportConnectionState)state).getContext().getConnection();
            if (found == null) throw new IllegalArgumentException("Connection " + id + " no longer exists");
            found.stop();
        }
    }

    // ---------------------------------------------------------------- prepared XA branches

    public List getPreparedXABranches() throws Exception
    {
        ArrayList result = new ArrayList();
        ConnectionContext ctx = m_broker.getAdminConnectionContext();
        TransactionBroker tb = (TransactionBroker)m_broker.getBroker().getAdaptor(TransactionBroker.class);
        for (TransactionId id : m_broker.getBroker().getPreparedTransactions(ctx))
        {
            XATransactionId xid = (XATransactionId)id;
            String user = "", app = "";
            Transaction tx = tb.getTransaction(ctx, xid, false);
            ConnectionState state = tx instanceof XATransaction && ((XATransaction)tx).getConnectionId() != null
                ? regionBroker().getConnectionStates().get(((XATransaction)tx).getConnectionId()) : null;
            if (state != null)
            {
                user = state.getInfo().getUserName() == null ? "" : state.getInfo().getUserName();
                app = state.getInfo().getClientId() == null ? "" : state.getInfo().getClientId();
            }
            result.add(new PreparedXABranchData(tid(xid), formatXid(xid), user, app));
        }
        return result;
    }

    public void commitPreparedXABranches(Integer[] tids) throws Exception
    {
        for (Integer tid : tids)
            m_broker.getBroker().commitTransaction(m_broker.getAdminConnectionContext(), preparedXid(tid), false);
    }

    public void rollbackPreparedXABranches(Integer[] tids) throws Exception
    {
        for (Integer tid : tids)
            m_broker.getBroker().rollbackTransaction(m_broker.getAdminConnectionContext(), preparedXid(tid));
    }

    // ---------------------------------------------------------------- durable subscriptions

    public List getUsersWithDurableSubscriptions(String prefix) throws Exception
    {
        Set<String> users = new java.util.TreeSet<String>();
        for (Topic topic : topics())
            for (SubscriptionKey key : topic.getDurableTopicSubs().keySet())
            {
                String user = userOf(key);
                if (matches(user, prefix)) users.add(user);
            }
        return new ArrayList(users);
    }

    public List getDurableSubscriptions(String username) throws Exception
    {
        ArrayList result = new ArrayList();
        for (Topic topic : topics())
            for (Map.Entry<SubscriptionKey, DurableTopicSubscription> e : topic.getDurableTopicSubs().entrySet())
            {
                SubscriptionKey key = e.getKey();
                if (!userOf(key).equals(username == null ? "" : username)) continue;
                DurableTopicSubscription sub = e.getValue();
                long count = -1, size = -1;
                MessageStore store = topic.getMessageStore();
                if (store instanceof TopicMessageStore)
                {
                    count = ((TopicMessageStore)store).getMessageCount(key.getClientId(), key.getSubscriptionName());
                    size = ((TopicMessageStore)store).getMessageSize(key.getClientId(), key.getSubscriptionName());
                    for (MessageReference node : nonPersistent(sub).values())
                    {
                        count++;
                        size += node.getSize();
                    }
                }
                else
                {
                    count = sub.getPendingQueueSize();
                    size = sub.getPendingMessageSize();
                }
                ConsumerInfo info = sub.getConsumerInfo();
                result.add(new DurableSubscriptionData(key.getClientId(), key.getSubscriptionName(),
                    topic.getActiveMQDestination().getPhysicalName(), info == null ? null : info.getSelector(),
                    count, size, sub.isActive() ? -1 : sub.getOfflineTimestamp(), true));
            }
        return result;
    }

    public void deleteDurableSubscriptions(String username, ArrayList durables) throws Exception
    {
        for (Object o : durables)
        {
            DurableSubscriptionData ds = (DurableSubscriptionData)o;
            RemoveSubscriptionInfo info = new RemoveSubscriptionInfo();
            info.setClientId(ds.getClientID());
            info.setSubscriptionName(ds.getSubscriptionName());
            ConnectionContext ctx = new ConnectionContext();
            ctx.setBroker(m_broker.getBroker());
            ctx.setClientId(ds.getClientID());
            m_broker.getBroker().removeSubscription(ctx, info);
            m_durableUsers.remove(new SubscriptionKey(ds.getClientID(), ds.getSubscriptionName()));
        }
    }

    // ---------------------------------------------------------------- browsing a durable subscription

    /**
     * The messages waiting for the subscription, oldest first, each whole in the broker's wire format: the persistent
     * ones from the store, the non-persistent ones from the subscription itself.
     */
    public List browseDurableSubscription(String clientID, String subscriptionName) throws Exception
    {
        final List<org.apache.activemq.command.Message> messages = new ArrayList<org.apache.activemq.command.Message>();
        subscriptionStore(clientID, subscriptionName).recoverSubscription(clientID, subscriptionName, new MessageRecoveryListener()
        {
            public boolean recoverMessage(org.apache.activemq.command.Message message) throws Exception
            {
                messages.add(message);
                return true;
            }
            public boolean recoverMessageReference(MessageId ref) { return true; }
            public boolean hasSpace() { return true; }
            public boolean isDuplicate(MessageId ref) { return false; }
        });
        for (MessageReference node : nonPersistent(subscription(clientID, subscriptionName)).values())
            messages.add(node.getMessage());
        messages.sort(java.util.Comparator.comparingLong(org.apache.activemq.command.Message::getBrokerInTime)
            .thenComparingLong(m -> m.getMessageId().getProducerSequenceId()));
        ArrayList result = new ArrayList();
        OpenWireFormat format = new OpenWireFormat();
        for (org.apache.activemq.command.Message message : messages)
            result.add(format.marshal(message).getData().clone());
        return result;
    }

    /**
     * Removes messages from the subscription: out of what each part of its cursor holds, and the persistent ones
     * acknowledged for it in the store.
     */
    public void deleteDurableSubscriptionMessages(String clientID, String subscriptionName, ArrayList messageIDs) throws Exception
    {
        TopicMessageStore store = subscriptionStore(clientID, subscriptionName);
        DurableTopicSubscription sub = subscription(clientID, subscriptionName);
        Set<MessageId> ids = new HashSet<MessageId>();
        for (Object id : messageIDs)
            ids.add(new MessageId(id.toString()));
        Set<MessageId> nonPersistent = nonPersistent(sub).keySet();
        walkPending(sub, node -> ids.contains(node.getMessageId()));
        for (MessageId messageId : ids)
        {
            if (nonPersistent.contains(messageId)) continue;
            MessageAck ack = new MessageAck();
            ack.setAckType(MessageAck.INDIVIDUAL_ACK_TYPE);
            ack.setFirstMessageId(messageId);
            ack.setLastMessageId(messageId);
            ack.setDestination(store.getDestination());
            ack.setMessageCount(1);
            store.acknowledge(m_broker.getAdminConnectionContext(), clientID, subscriptionName, messageId, ack);
        }
    }

    private DurableTopicSubscription subscription(String clientID, String subscriptionName) throws Exception
    {
        return subscriptionTopic(clientID, subscriptionName).getDurableTopicSubs().get(new SubscriptionKey(clientID, subscriptionName));
    }

    /**
     * Goes through each part of the subscription's cursor (the one for non-persistent messages and one for each
     * topic's store) under the subscription's lock, and removes the messages the test holds for.
     */
    private static void walkPending(DurableTopicSubscription sub, java.util.function.Predicate<MessageReference> remove) throws Exception
    {
        synchronized (field(PrefetchSubscription.class, "pendingLock", sub))
        {
            for (PendingMessageCursor pending : (List<PendingMessageCursor>)field(StoreDurableSubscriberCursor.class, "storePrefetches", sub.getPending()))
            {
                pending.reset();
                while (pending.hasNext())
                {
                    MessageReference node = pending.next();
                    if (remove.test(node)) pending.remove();
                    else node.decrementReferenceCount();
                }
                pending.release();
            }
        }
    }

    /**
     * The non-persistent messages waiting for the subscription, which the store does not keep: those its cursor
     * holds, and those dispatched to its subscriber and not acknowledged yet.
     */
    private static Map<MessageId, MessageReference> nonPersistent(DurableTopicSubscription sub) throws Exception
    {
        Map<MessageId, MessageReference> result = new LinkedHashMap<MessageId, MessageReference>();
        walkPending(sub, node ->
        {
            if (!node.isPersistent()) result.put(node.getMessageId(), node);
            return false;
        });
        synchronized (field(PrefetchSubscription.class, "dispatchLock", sub))
        {
            for (MessageReference node : (List<MessageReference>)field(PrefetchSubscription.class, "dispatched", sub))
                if (!node.isPersistent()) result.put(node.getMessageId(), node);
        }
        return result;
    }

    /** A field ActiveMQ keeps to itself. */
    private static Object field(Class type, String name, Object of) throws Exception
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    private TopicMessageStore subscriptionStore(String clientID, String subscriptionName) throws Exception
    {
        return (TopicMessageStore)subscriptionTopic(clientID, subscriptionName).getMessageStore();
    }

    private Topic subscriptionTopic(String clientID, String subscriptionName) throws Exception
    {
        for (Topic topic : topics())
            if (topic.getDurableTopicSubs().containsKey(new SubscriptionKey(clientID, subscriptionName))
                && topic.getMessageStore() instanceof TopicMessageStore)
                return topic;
        throw new IllegalArgumentException("The durable subscription " + clientID + ":" + subscriptionName + " no longer exists");
    }

    // ---------------------------------------------------------------- routing

    /** One row per broker networked to this one: the messages waiting for that broker's consumers. */
    public List getRoutingStatistics(String prefix) throws Exception
    {
        ArrayList result = new ArrayList();
        for (Map.Entry<String, String> peer : peerNames().entrySet())
        {
            if (!matches(peer.getValue(), prefix)) continue;
            int count = 0;
            for (Destination d : destinations())
                for (Subscription sub : d.getConsumers())
                    if (fromPeer(sub, peer.getKey())) count += sub.getPendingQueueSize();
            result.add(new RoutingStatistic(peer.getValue(), count));
        }
        return result;
    }

    public List getGlobalQueueAdvertisements(String filter) throws Exception
    {
        ArrayList result = new ArrayList();
        for (Map.Entry<String, String> peer : peerNames().entrySet())
            for (Destination d : destinations())
            {
                String queue = d.getActiveMQDestination().getPhysicalName();
                if (!d.getActiveMQDestination().isQueue() || !matches(queue, filter)) continue;
                if (m_deletedAdvertisements.contains(peer.getValue() + "\n" + queue)) continue;
                for (Subscription sub : d.getConsumers())
                    if (fromPeer(sub, peer.getKey()))
                    {
                        result.add(new GlobalQueueRouteData(peer.getValue(), queue));
                        break;
                    }
            }
        return result;
    }

    public void deleteGlobalQueueAdvertisements(ArrayList advertisements)
    {
        for (Object o : advertisements)
        {
            GlobalQueueRouteData r = (GlobalQueueRouteData)o;
            m_deletedAdvertisements.add(r.getRoutingNode() + "\n" + r.getGlobalQueueName());
        }
    }

    public List getSubscriptionSummary(String filter) throws Exception
    {
        ArrayList result = new ArrayList();
        for (Map.Entry<String, String> peer : peerNames().entrySet())
        {
            if (!matches(peer.getValue(), filter)) continue;
            long count = 0, size = 0;
            boolean durable = false;
            for (Topic topic : forwardedTopics())
                for (Subscription sub : topic.getConsumers())
                    if (fromPeer(sub, peer.getKey()))
                    {
                        count += sub.getPendingQueueSize();
                        size += sub.getPendingMessageSize();
                        durable |= sub.getConsumerInfo().isDurable();
                    }
            result.add(new RemoteSubscriptionSummary(peer.getValue(), count, size, durable));
        }
        return result;
    }

    public List getSubscriptionTopics(String nodeName, String filter) throws Exception
    {
        ArrayList result = new ArrayList();
        String id = peerId(nodeName);
        for (Topic topic : forwardedTopics())
        {
            String name = topic.getActiveMQDestination().getPhysicalName();
            if (!matches(name, filter)) continue;
            for (Subscription sub : topic.getConsumers())
                if (fromPeer(sub, id))
                {
                    result.add(name);
                    break;
                }
        }
        return result;
    }

    public void deleteSubscription(ArrayList nodeNames) throws Exception
    {
        for (Object node : nodeNames)
        {
            String id = peerId(node.toString());
            ArrayList durables = new ArrayList();
            for (Topic topic : forwardedTopics())
                for (Subscription sub : topic.getConsumers())
                    if (fromPeer(sub, id) && sub.getConsumerInfo().isDurable())
                    {
                        // the route keeps its subscription in use: taken off it first, under the route's own client ID
                        DurableTopicSubscription ds = (DurableTopicSubscription)sub;
                        regionBroker().removeConsumer(ds.getContext(), ds.getConsumerInfo());
                        durables.add(new DurableSubscriptionData(ds.getSubscriptionKey().getClientId(),
                            ds.getSubscriptionKey().getSubscriptionName(), null, null, 0, 0, 0, true));
                    }
            deleteDurableSubscriptions(null, durables);
        }
    }

    /** Restarts the bridges to the nodes, which sends their subscriptions again. */
    public void reconcileSubscription(ArrayList nodeNames) throws Exception
    {
        for (Object node : nodeNames)
        {
            NetworkConnector found = null;
            for (NetworkConnector nc : m_broker.getNetworkConnectors())
                for (NetworkBridge bridge : nc.activeBridges())
                    if (node.equals(bridge.getRemoteBrokerName())) found = nc;
            if (found == null)
                throw new IllegalArgumentException("Routing node " + node + " is not reached through a route of this broker");
            found.stop();
            found.start();
        }
    }

    // ---------------------------------------------------------------- storage

    /** All the broker's storage: its data folder, with the message store and its index. */
    public void initMessageStore(Short type) throws Exception
    {
        initStore(m_broker.getBrokerDataDirectory(), type);
    }

    /**
     * The message store's index, which holds the duplicate detection; the broker rebuilds it from the store on start.
     * A stopped broker has no store: its folder is the one of the store the broker's factory makes at start.
     */
    public void initDuplicateDetectionStore(Short type) throws Exception
    {
        initStore(((KahaDBPersistenceAdapter)m_broker.getPersistenceFactory().createPersistenceAdapter()).getIndexDirectory(), type);
    }

    private void initStore(File dir, Short type) throws Exception
    {
        if (getState() == STATE_ONLINE)
            throw new IllegalStateException("Storage can only be initialized while the broker is stopped");
        switch (type.shortValue())
        {
            case 0:
                if (dir.exists()) throw new IllegalStateException("Storage already exists: " + dir);
                if (!dir.mkdirs()) throw new IllegalStateException("Cannot create " + dir);
                break;
            case 1:
                IOHelper.delete(dir);
                if (!dir.mkdirs()) throw new IllegalStateException("Cannot create " + dir);
                break;
            case 2:
                if (!dir.exists()) throw new IllegalStateException("No storage to delete: " + dir);
                IOHelper.delete(dir);
                break;
            default:
                throw new IllegalArgumentException("Unknown storage operation " + type);
        }
    }

    // ---------------------------------------------------------------- helpers

    private RegionBroker regionBroker() throws Exception
    {
        if (getState() != STATE_ONLINE) throw new IllegalStateException("Broker " + getBrokerName() + " is not running");
        return (RegionBroker)m_broker.getRegionBroker();
    }

    private List<Destination> destinations() throws Exception
    {
        return new ArrayList<Destination>(regionBroker().getDestinationMap().values());
    }

    private List<Topic> topics() throws Exception
    {
        ArrayList<Topic> result = new ArrayList<Topic>();
        for (Destination d : destinations())
            if (unwrap(d) instanceof Topic) result.add((Topic)unwrap(d));
        return result;
    }

    /** The topics the brokers' routes forward (not the routes' own advisory topics). */
    private List<Topic> forwardedTopics() throws Exception
    {
        ArrayList<Topic> result = new ArrayList<Topic>();
        for (Topic topic : topics())
            if (!AdvisorySupport.isAdvisoryTopic(topic.getActiveMQDestination())) result.add(topic);
        return result;
    }

    private static Destination unwrap(Destination d)
    {
        while (d instanceof org.apache.activemq.broker.region.DestinationFilter)
            d = ((org.apache.activemq.broker.region.DestinationFilter)d).getNext();
        return d;
    }

    private Destination destination(String name, boolean queue) throws Exception
    {
        return regionBroker().getDestinationMap().get(ActiveMQDestination.createDestination(
            name, queue ? ActiveMQDestination.QUEUE_TYPE : ActiveMQDestination.TOPIC_TYPE));
    }

    private static boolean matches(String name, String prefix)
    {
        return prefix == null || prefix.length() == 0 || (name != null && name.startsWith(prefix));
    }

    /** host:port of a connection's or route's remote address, e.g. of tcp://127.0.0.1:40312 or tcp://localhost/127.0.0.1:2506@40312 */
    private static String addressOf(String remoteAddress)
    {
        String s = remoteAddress == null ? "" : remoteAddress.replaceFirst("^[a-z]+://", "").replaceFirst("@.*", "");
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private static String hostOf(String remoteAddress)
    {
        // e.g. tcp://127.0.0.1:40312 or vm://localhost#4
        if (remoteAddress == null) return "";
        String s = remoteAddress.replaceFirst("^[a-z]+://", "");
        int slash = s.indexOf('/');
        if (slash >= 0) s = s.substring(0, slash);
        int colon = s.lastIndexOf(':');
        return colon > 0 ? s.substring(0, colon) : s;
    }

    private synchronized long connectID(ConnectionInfo info)
    {
        String key = info.getConnectionId().toString();
        Long id = m_connectIDs.get(key);
        if (id == null) m_connectIDs.put(key, id = m_nextConnectID++);
        return id;
    }

    private synchronized int tid(XATransactionId xid)
    {
        for (Map.Entry<Integer, XATransactionId> e : m_tids.entrySet())
            if (e.getValue().equals(xid)) return e.getKey();
        int tid = m_nextTID++;
        m_tids.put(tid, xid);
        return tid;
    }

    private XATransactionId preparedXid(Integer tid) throws Exception
    {
        XATransactionId xid = m_tids.get(tid);
        if (xid == null || !Arrays.asList(m_broker.getBroker().getPreparedTransactions(m_broker.getAdminConnectionContext())).contains(xid))
            throw new IllegalArgumentException("Transaction " + tid + " is no longer prepared");
        return xid;
    }

    private static String formatXid(XATransactionId xid)
    {
        return xid.getFormatId() + ":" + hex(xid.getGlobalTransactionId()) + ":" + hex(xid.getBranchQualifier());
    }

    private static String hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) sb.append(String.format("%02x", b[i] & 0xff));
        return sb.toString();
    }

    private String userOf(SubscriptionKey key)
    {
        String user = m_durableUsers.get(key);
        return user == null ? "" : user;
    }

    /** Broker id to broker name of every broker networked to this one. */
    private Map<String, String> peerNames() throws Exception
    {
        Map<String, String> peers = new LinkedHashMap<String, String>();
        BrokerInfo[] infos = m_broker.getBroker().getPeerBrokerInfos();
        for (int i = 0; infos != null && i < infos.length; i++)
            if (infos[i].getBrokerId() != null)
                peers.put(infos[i].getBrokerId().toString(), infos[i].getBrokerName());
        for (NetworkConnector nc : m_broker.getNetworkConnectors())
            for (NetworkBridge bridge : nc.activeBridges())
                if (bridge.getRemoteBrokerId() != null)
                    peers.put(bridge.getRemoteBrokerId(), bridge.getRemoteBrokerName());
        return peers;
    }

    private String peerId(String nodeName) throws Exception
    {
        for (Map.Entry<String, String> peer : peerNames().entrySet())
            if (peer.getValue().equals(nodeName)) return peer.getKey();
        throw new IllegalArgumentException("Routing node " + nodeName + " is not connected to this broker");
    }

    private String peerOf(ConnectionInfo info, Map<String, String> peers)
    {
        // a bridge's connection names the remote broker in its client ID
        String clientId = info.getClientId() == null ? "" : info.getClientId();
        for (String name : peers.values())
            if (clientId.contains(name)) return name;
        return clientId;
    }

    private static boolean fromPeer(Subscription sub, String peerId)
    {
        ConsumerInfo info = sub.getConsumerInfo();
        if (!info.isNetworkSubscription() || info.getBrokerPath() == null) return false;
        for (BrokerId id : info.getBrokerPath())
            if (id != null && id.toString().equals(peerId)) return true;
        return false;
    }

    /** Records the user who made each durable subscription, and the far broker's address of each route. */
    class DurableUserRecorder extends BrokerPluginSupport
    {
        public Subscription addConsumer(ConnectionContext context, ConsumerInfo info) throws Exception
        {
            if (info.isDurable() && info.getSubscriptionName() != null && context.getUserName() != null)
                m_durableUsers.put(new SubscriptionKey(context.getClientId(), info.getSubscriptionName()), context.getUserName());
            return super.addConsumer(context, info);
        }

        public void networkBridgeStarted(BrokerInfo brokerInfo, boolean createdByDuplex, String remoteIp)
        {
            m_routes.put(addressOf(remoteIp), brokerInfo.getBrokerName());
            super.networkBridgeStarted(brokerInfo, createdByDuplex, remoteIp);
        }

        public void networkBridgeStopped(BrokerInfo brokerInfo)
        {
            m_routes.values().remove(brokerInfo.getBrokerName());
            super.networkBridgeStopped(brokerInfo);
        }
    }

    static class RoutingStatistic implements IRoutingStatistic, Serializable
    {
        private final String m_node;
        private final int m_count;
        RoutingStatistic(String node, int count) { m_node = node; m_count = count; }
        public String getRoutingNodeName() { return m_node; }
        public int getMessageCount() { return m_count; }
    }

    static class RemoteSubscriptionSummary implements IRemoteSubscriptionSummary, Serializable
    {
        private final String m_node;
        private final long m_count, m_size;
        private final boolean m_remote;
        RemoteSubscriptionSummary(String node, long count, long size, boolean remote)
        { m_node = node; m_count = count; m_size = size; m_remote = remote; }
        public String getNodeName() { return m_node; }
        public long getMessageCount() { return m_count; }
        public long getMessageSize() { return m_size; }
        public boolean hasRemoteSubscription() { return m_remote; }
    }

    // ---------------------------------------------------------------- DynamicMBean

    public Object invoke(String op, Object[] params, String[] signature) throws MBeanException, ReflectionException
    {
        Method m = find(op, signature == null ? new String[0] : signature);
        if (m == null) throw new ReflectionException(new NoSuchMethodException(op), "No operation " + op);
        return call(m, params == null ? new Object[0] : params);
    }

    public Object getAttribute(String attribute) throws MBeanException, ReflectionException
    {
        Method m = find("get" + attribute, new String[0]);
        if (m == null) m = find("is" + attribute, new String[0]);
        if (m == null) throw new ReflectionException(new NoSuchMethodException(attribute), "No attribute " + attribute);
        return call(m, new Object[0]);
    }

    public void setAttribute(Attribute attribute) throws MBeanException, ReflectionException
    {
        for (Method m : getClass().getMethods())
            if (m.getName().equals("set" + attribute.getName()) && m.getParameterTypes().length == 1)
            {
                call(m, new Object[] { attribute.getValue() });
                return;
            }
        throw new ReflectionException(new NoSuchMethodException(attribute.getName()), "No attribute " + attribute.getName());
    }

    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList list = new AttributeList();
        for (String a : attributes)
        {
            try { list.add(new Attribute(a, getAttribute(a))); }
            catch (Exception e) { /* left out, as the interface says */ }
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes)
    {
        AttributeList set = new AttributeList();
        for (Attribute a : attributes.asList())
        {
            try { setAttribute(a); set.add(a); }
            catch (Exception e) { /* left out, as the interface says */ }
        }
        return set;
    }

    public MBeanInfo getMBeanInfo()
    {
        return new MBeanInfo(getClass().getName(), "Broker management", null, null, null, null);
    }

    private Method find(String name, String[] signature)
    {
        for (Method m : getClass().getMethods())
        {
            if (!m.getName().equals(name) || m.getParameterTypes().length != signature.length
                || m.getDeclaringClass() == Object.class) continue;
            boolean same = true;
            for (int i = 0; i < signature.length; i++)
                same &= m.getParameterTypes()[i].getName().equals(signature[i]);
            if (same) return m;
        }
        return null;
    }

    private Object call(Method m, Object[] params) throws MBeanException, ReflectionException
    {
        try
        {
            return m.invoke(this, params);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            // send the broker's own message back in an exception class the console knows
            throw new MBeanException(new Exception(t.getMessage() == null ? t.toString() : t.getMessage()), t.getMessage());
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            throw new ReflectionException(e, e.getMessage());
        }
    }
}
