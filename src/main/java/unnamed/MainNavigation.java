package unnamed;

/** The settings screen's ways out of itself, which the main activity carries out. */
public interface MainNavigation {
    interface Navigator {
        void onSignOut();

        void openWebUrl();

        void onBlockListClicked();

        void onDiagnoseClicked();

        void onContactOptionsClicked();

        void onAboutClicked();

        void onShowChatRequested();
    }
}
