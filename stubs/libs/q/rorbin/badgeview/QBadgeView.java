// Replacement for the BadgeView library (q.rorbin:badgeview), written for this project: the project
// only constructs a QBadgeView, so this is the view with its constructor and nothing more.
package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

public class QBadgeView extends View {
    public QBadgeView(Context context) {
        super(context);
    }
}
