/*
 * Tests StoreManager on two kinds of store: a plain folder, and a file-system JNDI context opened
 * on a sub-context. One real broker is started for the whole class. The helpers store one object
 * of each kind, then read them back through list() and getNames(), whose arrays are indexed in
 * parallel. The tests check storing, listing, deleting, stored passwords, a stored factory that
 * carries a real message, the factories table, and the refusal of a bad name and of a path that is
 * not a folder.
 */
package com.bradetec.mq.gui.adminobjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.text.CollationKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.xa.XAQueueConnectionFactory;

public class StoreManagerTest
{
    /**
     * Each test gets a fresh temporary folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String s_host;

    @BeforeClass
    public static void startBroker() throws Exception
    {
        s_host = com.bradetec.mq.gui.runtime.RuntimePluginsTest.startBroker().substring("tcp://".length());
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        com.bradetec.mq.gui.runtime.RuntimePluginsTest.stopBroker();
    }

    private StoreManager fileStore() throws Exception
    {
        return new StoreManager(tmp.newFolder("files").getPath());
    }

    /** A JNDI store on a folder, opened on the sub-context "admin". */
    private StoreManager jndiStore() throws Exception
    {
        File dir = tmp.newFolder("jndi");
        Hashtable env = new Hashtable();
        // A file-system JNDI provider rooted on the folder; it keeps its bindings in a .bindings
        // file, which one test checks.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
        env.put(Context.PROVIDER_URL, dir.toURI().toString());
        // The sub-context must exist before StoreManager is opened on it through the "admin lookup
        // context" entry.
        new InitialContext(env).createSubcontext("admin");
        env.put("admin lookup context", "admin");
        return new StoreManager(env);
    }

    /** Stores one object of each kind; the XA factory has no password. */
    private void storeAll(StoreManager sm) throws Exception
    {
        sm.storeTopic("T1", "sample.topic");
        sm.storeQueue("Q1", "SampleQ");
        sm.storeTopicConnectionFactory("TCF", s_host, "TCP", "alice", "pw1", "null");
        sm.storeQueueConnectionFactory("QCF", s_host, "TCP", "bob", "pw2", "null");
        Hashtable cf = new Hashtable();
        // In the Hashtable form the description labels are the keys. The Boolean sequential flag
        // is expected back as the property "true", and the prefetch text "5" is expected back as
        // the number 5.
        cf.put(AdministeredObjectDescr.LOOKUP_NAME_LABEL, "XQCF");
        cf.put(ConnectionFactoryDescr.BROKER_URL_LABEL, s_host);
        cf.put(ConnectionFactoryDescr.USERNAME_LABEL, "carol");
        cf.put(ConnectionFactoryDescr.SEQUENTIAL, Boolean.TRUE);
        cf.put(ConnectionFactoryDescr.PREFETCH_COUNT, "5");
        // With the flag set to true, the checks in storeListDelete expect this factory to be
        // listed as an XAQueueConnectionFactory.
        sm.storeQueueConnectionFactory(cf, true);
    }

    /** name -> "kind destination" or the factory's class name, from list() */
    private Map<String, Object> listed(StoreManager sm) throws Exception
    {
        Object[] info = sm.list();
        String[] names = sm.getNames();
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < info.length; i++)
        {
            // A destination is listed as a String array whose elements 1 and 2 are its kind and
            // its name, for example "Topic sample.topic"; a factory is listed as the factory
            // object itself.
            if (info[i] instanceof String[])
                m.put(names[i], ((String[]) info[i])[1] + " " + ((String[]) info[i])[2]);
            else
                m.put(names[i], info[i]);
        }
        return m;
    }

    private void storeListDelete(StoreManager sm) throws Exception
    {
        storeAll(sm);
        Map<String, Object> m = listed(sm);
        // Five names: T1, Q1, TCF, QCF and XQCF.
        assertEquals(5, m.size());
        assertEquals("Topic sample.topic", m.get("T1"));
        assertEquals("Queue SampleQ", m.get("Q1"));
        assertEquals("tcp://" + s_host, ((ConnectionFactory) m.get("TCF")).getBrokerURL());
        XAQueueConnectionFactory xa = (XAQueueConnectionFactory) m.get("XQCF");
        assertEquals("true", xa.getProperties().getProperty("vendor.sequential"));
        assertEquals(5, xa.getPrefetchPolicy().getQueuePrefetch());
        assertEquals("pw1", sm.getFactoryPassword("TCF"));
        assertNull(sm.getFactoryPassword("XQCF"));

        sm.deleteName("Q1");
        m = listed(sm);
        assertEquals(4, m.size());
        assertTrue(!m.containsKey("Q1"));
    }

    @Test
    public void folderStoreStoresListsAndDeletes() throws Exception
    {
        storeListDelete(fileStore());
    }

    @Test
    public void jndiStoreStoresListsAndDeletesInSubContext() throws Exception
    {
        StoreManager sm = jndiStore();
        storeListDelete(sm);
        sm.close();
        // After the store is closed, the bindings file lies in the admin folder, which shows that
        // the objects went into the sub-context and not the root.
        assertTrue(new File(tmp.getRoot(), "jndi/admin/.bindings").isFile());
    }

    @Test
    public void storedFactoryCarriesAMessage() throws Exception
    {
        // Both kinds of store are tried in turn, and each helper call makes its own folder.
        StoreManager[] stores = { fileStore(), jndiStore() };
        for (StoreManager sm : stores)
        {
            sm.storeQueueConnectionFactory("QCF", s_host, "TCP", "bob", "pw2", "null");
            ConnectionFactory cf = (ConnectionFactory) listed(sm).get("QCF");
            Connection c = cf.createConnection();
            try
            {
                c.start();
                Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
                // The queue is built directly by name, not looked up from the store.
                javax.jms.Queue q = new progress.message.jclient.Queue("SampleQ");
                MessageConsumer consumer = s.createConsumer(q);
                s.createProducer(q).send(s.createTextMessage("hello"));
                // receive waits up to ten seconds; the test passes only if the text sent on the
                // same session comes back.
                assertEquals("hello", ((TextMessage) consumer.receive(10000)).getText());
            }
            finally
            {
                // The connection is closed even when an assertion fails, so the next store starts
                // without it.
                c.close();
            }
        }
    }

    @Test
    public void factoriesTableShowsOneRowPerFactory() throws Exception
    {
        StoreManager sm = fileStore();
        storeAll(sm);
        Object[] info = sm.list();
        String[] names = sm.getNames();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < info.length; i++)
            if (info[i] instanceof ConnectionFactory) rows.add(new Object[] { names[i], info[i] });
        Object[] sorted = rows.toArray();
        CollationKey[] keys = new CollationKey[sorted.length];
        Sorter.alphabetize(sorted, keys, sorted.length);
        Object[][] data = new Object[sorted.length][];
        for (int i = 0; i < sorted.length; i++) data[i] = new Object[] { ((Object[]) sorted[i])[1] };

        ConnectionFactoryTable table = new ConnectionFactoryTable(data, true);
        table.setKeysData(keys);
        assertEquals(3, table.getRowCount());
        List<String> cells = new ArrayList<String>();
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++) cells.add(String.valueOf(table.getValueAt(r, c)));
        String url = "tcp://" + s_host;
        // Rows are expected in the order QCF, TCF, XQCF, which is alphabetical by name, with the
        // three columns name, factory class name and broker URL.
        assertEquals(Arrays.asList("QCF", "QueueConnectionFactory", url,
                                   "TCF", "TopicConnectionFactory", url,
                                   "XQCF", "XAQueueConnectionFactory", url), cells);
    }

    @Test
    public void illegalCharacterInNameIsRefused() throws Exception
    {
        StoreManager sm = fileStore();
        try
        {
            // "/" is one of the refused characters; the check after the catch shows that nothing
            // was stored.
            sm.storeTopic("bad/name", "x");
            fail();
        }
        catch (Exception e)
        {
            assertEquals("The name bad/name contains an illegal character. Names may not contain any of: "
                         + "\\, /, :, *, ?, \", <, >, |, !, $", e.getMessage());
        }
        assertEquals(0, sm.list().length);
    }

    @Test
    public void pathThatIsNotAFolderIsRefused() throws Exception
    {
        try
        {
            // A plain file is refused as the store's folder.
            new StoreManager(tmp.newFile("plain").getPath());
            fail();
        }
        catch (Exception e)
        {
            assertEquals("The path given is not a directory.", e.getMessage());
        }
    }
}
