/*
 * Empty abstract subclass of FragmentBase that adds no members.
 */
package unnamed;

public abstract class BaseFragment extends FragmentBase {
}
