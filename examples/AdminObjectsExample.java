/*
 * Runs one store, list, delete and list sequence against two StoreManager stores, first a plain
 * folder of files and then a file-system JNDI context, and then shows the connection factories
 * left in the JNDI store in a Swing table. run does the sequence and returns the final listing,
 * which print writes out. main pairs that listing with getNames by index, keeps only the factories
 * and hands them, with an array of sort keys, to ConnectionFactoryTable.
 */
import java.io.File;
import java.text.CollationKey;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import com.bradetec.mq.gui.adminobjs.ConnectionFactoryTable;
import com.bradetec.mq.gui.adminobjs.Sorter;
import com.bradetec.mq.gui.adminobjs.StoreManager;

/**
 * Stores a topic, a queue and connection factories, lists them, deletes one and lists again,
 * first in a folder of files (<folder>/files), then in a JNDI store on a folder (<folder>/jndi,
 * sub-context "admin"); then shows the factories in a table.
 * Usage: AdminObjectsExample <folder>   (broker URL from -Dbroker.url, default localhost:2506)
 */
public class AdminObjectsExample
{
    public static void main(String[] args) throws Exception
    {
        // Exactly one argument, the parent folder, is accepted; any other count ends the process
        // with status 2.
        if (args.length != 1)
        {
            System.err.println("usage: AdminObjectsExample <folder>");
            System.exit(2);
        }
        // The same broker URL goes into every connection factory that either store holds.
        String broker = System.getProperty("broker.url", "localhost:2506");

        // Both store folders sit under the argument folder, and mkdirs creates any missing
        // parents.
        File files = new File(args[0], "files");
        files.mkdirs();
        System.out.println("== folder store " + files);
        run(new StoreManager(files.getPath()), broker);

        File jndi = new File(args[0], "jndi");
        jndi.mkdirs();
        // Environment for the JNDI file-system provider; its root is the jndi folder, given as a
        // file URI.
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
        env.put(Context.PROVIDER_URL, jndi.toURI().toString());
        Context root = new InitialContext(env);
        // The provider keeps a sub-context as a directory, so the check skips createSubcontext
        // when admin already exists, where JNDI would raise an already-bound error.
        if (!new File(jndi, "admin").isDirectory()) root.createSubcontext("admin");
        // The root context is needed only to create admin; StoreManager is given the environment,
        // not this context.
        root.close();
        // Added only after the sub-context exists, so that StoreManager works under admin in this
        // store.
        env.put("admin lookup context", "admin");
        System.out.println("== JNDI store " + env.get(Context.PROVIDER_URL) + " sub-context admin");
        StoreManager sm = new StoreManager(env);
        Object[] objects = run(sm, broker);
        // Read after run, so the names line up index for index with the final listing, as the loop
        // below assumes.
        String[] names = sm.getNames();

        // the factories, sorted by name, in a table
        Vector rows = new Vector();
        // Entries of any other type, such as the String[] rows that print shows, stay out of the
        // table.
        for (int i = 0; i < objects.length; i++)
            if (objects[i] instanceof progress.message.jclient.ConnectionFactory)
                rows.addElement(new Object[] { names[i], objects[i] });
        Object[] sorted = rows.toArray();
        // One key per row, sized to the rows and passed to alphabetize with them; the table later
        // receives the same array through setKeysData.
        CollationKey[] keys = new CollationKey[sorted.length];
        Sorter.alphabetize(sorted, keys, sorted.length);
        Object[][] data = new Object[sorted.length][];
        // Each table row keeps only the factory; the name was carried only for the sort.
        for (int i = 0; i < sorted.length; i++)
            data[i] = new Object[] { ((Object[]) sorted[i])[1] };
        ConnectionFactoryTable table = new ConnectionFactoryTable(data, true);
        table.setKeysData(keys);

        JFrame frame = new JFrame("Connection factories");
        // Closing the window ends the process.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(table));
        frame.setSize(700, 200);
        frame.setVisible(true);
    }

    /**
     * Stores five objects, lists the store, deletes one queue and lists again; the second listing
     * is returned.
     */
    private static Object[] run(StoreManager sm, String broker) throws Exception
    {
        sm.storeTopic("SampleTopic", "sample.topic");
        sm.storeQueue("SampleQueue", "SampleQ");
        sm.storeTopicConnectionFactory("TopicCF", broker, "TCP", "alice", "secret", "null");
        sm.storeQueueConnectionFactory("QueueCF", broker, "TCP", "bob", "secret2", "null");
        // This factory is described by a map keyed by the same labels the property tables use, not
        // by positional arguments.
        Hashtable cf = new Hashtable();
        cf.put(com.bradetec.mq.gui.adminobjs.AdministeredObjectDescr.LOOKUP_NAME_LABEL, "XAQueueCF");
        cf.put(com.bradetec.mq.gui.adminobjs.ConnectionFactoryDescr.BROKER_URL_LABEL, broker);
        cf.put(com.bradetec.mq.gui.adminobjs.ConnectionFactoryDescr.USERNAME_LABEL, "carol");
        sm.storeQueueConnectionFactory(cf, true);
        System.out.println("stored SampleTopic, SampleQueue, TopicCF, QueueCF, XAQueueCF");
        print(sm);
        System.out.println("password of TopicCF: " + sm.getFactoryPassword("TopicCF"));
        sm.deleteName("SampleQueue");
        System.out.println("deleted SampleQueue");
        // Returned to main, which builds the table from it.
        return print(sm);
    }

    private static Object[] print(StoreManager sm) throws Exception
    {
        Object[] info = sm.list();
        String[] names = sm.getNames();
        System.out.println("listed " + info.length + ":");
        for (int i = 0; i < info.length; i++)
        {
            // A listing entry is either a String[] whose first three items are printed, or a
            // connection factory whose name comes from getNames at the same index.
            if (info[i] instanceof String[])
            {
                String[] d = (String[]) info[i];
                System.out.println("  " + d[0] + "  " + d[1] + "  " + d[2]);
            }
            else
            {
                progress.message.jclient.ConnectionFactory f = (progress.message.jclient.ConnectionFactory) info[i];
                System.out.println("  " + names[i] + "  " + f.getClass().getName() + "  " + f.getBrokerURL());
            }
        }
        return info;
    }
}
