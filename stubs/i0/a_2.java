// Stand-in for Play's task source, through which a request would give its result.
package i0;

public final class a_2 {
}
