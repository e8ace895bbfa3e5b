// Stand-in for Play's update options: the update type (0 flexible, 1 immediate).
package j0;

public final class m_2 {
    public final int type;

    private m_2(final int type) {
        this.type = type;
    }

    public static m_2 a(final int type) {
        return new m_2(type);
    }
}
