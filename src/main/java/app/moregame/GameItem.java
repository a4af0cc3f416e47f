package app.moregame;

/**
 * Plain data holder with unchecked public fields. The getters return the fields unchanged, null
 * included.
 */
public class GameItem {
//    if true a click opens the install dialog, else the message is shown as a toast
    public boolean installable;
    public String iconUrl;
//    handed to the installer when the install dialog is accepted
    public String packageUrl;
    public String title;
//    shown on the item, and as a toast when the game is not installable
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
