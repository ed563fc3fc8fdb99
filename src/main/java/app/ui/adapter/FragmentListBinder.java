/*
 * Routes pager callbacks through one UnaryFunction class. A captured list of fragments goes either
 * to a pager-configuring method, with the adapter as argument, or to a position lookup, with an
 * Integer index, on one of four activity classes.
 */
package app.ui.adapter;

import com.qualerex.market.remake.ui.FragmentPagerAdapter;
import com.qualerex.market.remake.ui.main.MainActivity;
import com.qualerex.market.remake.ui.rank.RankActivity;
import com.qualerex.market.remake.ui.reply.ReplyActivity;
import com.qualerex.market.remake.ui.user.UserActivity;

import java.util.List;

import function.UnaryFunction;

public final class FragmentListBinder implements UnaryFunction {

    public final int kind;

    public final List items;

    /**
     * Takes the list before the kind, the opposite order to the fields.
     */
    public FragmentListBinder(List list, int kind) {
        this.kind = kind;
        this.items = list;
    }

    // kind selects which activity's pager callback handles the argument
    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return RankActivity.configurePagerAdapter(items, (FragmentPagerAdapter) obj);
            case 1:
                return RankActivity.getFragmentAt(items, (Integer) obj);
            case 2:
                return MainActivity.bindFragments(items, (FragmentPagerAdapter) obj);
            case 3:
                return MainActivity.getFragmentAt(items, (Integer) obj);
            case 4:
                return ReplyActivity.getFragmentAt(items, (Integer) obj);
            case 5:
                return UserActivity.getFragmentAt(items, (Integer) obj);
            // Any kind outside 0 to 5, not only 6, configures the user screen's adapter here.
            default:
                return UserActivity.configureFragmentAdapter(items, (FragmentPagerAdapter) obj);
        }
    }
}
