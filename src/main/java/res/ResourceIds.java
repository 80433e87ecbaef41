/*
 * Holds one int resource id as a compile-time constant, which Java inlines into its users.
 */
package res;

public final class ResourceIds
{
    public static final int resourceId = 2131296468;
}
