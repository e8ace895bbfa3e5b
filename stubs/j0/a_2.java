// Stand-in for Play's update info: whether an update is there, the types it allows, and the type
// of the flow started for it (-1 while none is).
package j0;

public final class a_2 {
    public final boolean updateAvailable;
    public final boolean flexibleAllowed;
    public final boolean immediateAllowed;
    public int startedType = -1;

    public a_2(final boolean updateAvailable, final boolean flexibleAllowed, final boolean immediateAllowed) {
        this.updateAvailable = updateAvailable;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    /** Type 0 is flexible, 1 immediate. */
    public final boolean isAllowed(final int type) {
        return type == 0 ? flexibleAllowed : type == 1 && immediateAllowed;
    }
}
