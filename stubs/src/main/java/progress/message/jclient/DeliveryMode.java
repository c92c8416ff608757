// Stand-in for the vendor JMS client's delivery modes: the standard JMS ones and a discardable mode.
package progress.message.jclient;

public class DeliveryMode implements javax.jms.DeliveryMode
{
    /** Neither of the standard modes (1 non-persistent, 2 persistent). */
    public static final int DISCARDABLE = 3;
}
