package unnamed;

/** Declared by MessageDatabase; nothing in the app queries it. */
public interface UserStatusDao {
}
