// Stand-in for the vendor JMS client's growable array (progress.message.zclient.FastVector):
// a plain Vector-like list whose backing array and count are public fields.
package progress.message.zclient;

public class FastVector {
    public Object[] m_data = new Object[10];
    public int m_count;

    public void addElement(Object o) {
        if (m_count == m_data.length) {
            Object[] bigger = new Object[m_data.length * 2];
            System.arraycopy(m_data, 0, bigger, 0, m_count);
            m_data = bigger;
        }
        m_data[m_count++] = o;
    }

    public int size() {
        return m_count;
    }
}
