package app.moregame.consent

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.weldator.valentineframe.R
import com.weldator.valentineframe.activity.MainActivity

class NavMenuClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.findCachedView(R.id.drawer_layout) as DrawerLayout).openDrawer(GravityCompat.START)
    }
}
