/*
 * Hosts the slide menu as a drawer: construction inflates a list panel, pins it to the start edge,
 * attaches a SlideMenuListAdapter and expands the three groups that have children. Taps on the
 * first three groups pass their position to an optional OnMenuSelectedListener and close the
 * drawer; taps on the other groups and on child rows are consumed so those groups stay expanded.
 * Open, close and the open check all act on the inflated panel.
 */
package com.velrarex.cutguide.component.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrarex.cutguide.R;

public class SlideMenuView extends DrawerLayout {
    private Context                 mContext;
    /**
     * Edge the panel attaches to; it is read once in initComponent, so changing it afterwards has
     * no effect.
     */
    private int                     mDrawerGravity = Gravity.START;
    private LinearLayout            mView;
    private ExpandableListView      mExpandableListView;
    private SlideMenuListAdapter    mListAdapter;
    private OnMenuSelectedListener  mSelectionListener;

    private boolean mHeaderClickable = true;
    private boolean mFooterClickable = true;
    /**
     * -1 means no selection; both fields change only through selectItem.
     */
    private int mCurrentGroupPosition = -1;
    private int mCurrentChildPosition = -1;

    public SlideMenuView(Context context){
        super(context);
        this.mContext = context;
        // initComponent must run before expandGroup, which needs the list and its adapter to
        // exist.
        initComponent();
        // Expanding groups 3 to 5 shows their single child rows from the start.
        mExpandableListView.expandGroup(SlideMenuListAdapter.GROUP_SHARE);
        mExpandableListView.expandGroup(SlideMenuListAdapter.GROUP_DEVELOPER);
        mExpandableListView.expandGroup(SlideMenuListAdapter.GROUP_INFOMATION);
    }

    private void initComponent() {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent but attachToRoot false gives the panel
        // DrawerLayout.LayoutParams, which the cast below depends on, without adding it twice.
        mView = (LinearLayout)inflater.inflate(R.layout.slidemenu_list, this, false);
        mExpandableListView = mView.findViewById(R.id.slidemenu_list);
        LayoutParams wlp =(LayoutParams) mView.getLayoutParams();
        // DrawerLayout treats a child with horizontal gravity as a drawer; without it openDrawer
        // and closeDrawer on mView would throw.
        wlp.gravity = mDrawerGravity;
        this.addView(mView);

        mListAdapter = new SlideMenuListAdapter(getContext());
        mExpandableListView.setAdapter(mListAdapter);

        setEventListener();
    }

    private void setEventListener() {
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the tap as handled and stops the list from toggling
                // expansion; false, for unknown positions, lets the default expand or collapse
                // run.
                switch(groupPosition) {
                    case SlideMenuListAdapter.GROUP_CUTTING:
                        // The listener is optional, and the drawer closes whether or not one is
                        // set.
                        if (mSelectionListener != null) {
                            mSelectionListener.onSectionSelected(SlideMenuListAdapter.GROUP_CUTTING);
                        }
                        closeDrawerMenu();
                        return true;
                    case SlideMenuListAdapter.GROUP_WORK_LIST:
                        if (mSelectionListener != null) {
                            mSelectionListener.onSectionSelected(SlideMenuListAdapter.GROUP_WORK_LIST);
                        }
                        closeDrawerMenu();
                        return true;
                    case SlideMenuListAdapter.GROUP_CHANGE_LANGUAGE:
                        if (mSelectionListener != null) {
                            mSelectionListener.onSectionSelected(SlideMenuListAdapter.GROUP_CHANGE_LANGUAGE);
                        }
                        closeDrawerMenu();
                        return true;
                    // Doing nothing but returning true keeps these always-expanded groups from
                    // collapsing when their header is tapped.
                    case SlideMenuListAdapter.GROUP_SHARE:
                        return true;
                    case SlideMenuListAdapter.GROUP_DEVELOPER:
                        return true;
                    case SlideMenuListAdapter.GROUP_INFOMATION:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Child layouts handle their own taps through listeners set in the adapter; this
                // only consumes the list-level click.
                return true;
            }
        });
    }

    public void selectItem(int groupPosition, int childPosition) {
        this.mCurrentGroupPosition = groupPosition;
        this.mCurrentChildPosition = childPosition;
    }

    public boolean isDrawerMenuOpen() {
        return super.isDrawerOpen(mView);
    }

    public void openDrawerMenu() {
        super.openDrawer(mView);
    }

    public void closeDrawerMenu() {
        super.closeDrawer(mView);
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * notifyDataSetChanged makes the list request its rows again, so titles are read from
     * resources anew.
     */
    public void refreshMenu() {
        if (mExpandableListView != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the group position; only GROUP_CUTTING, GROUP_WORK_LIST and GROUP_CHANGE_LANGUAGE
     * are ever reported.
     */
    public interface OnMenuSelectedListener {
        public void onSectionSelected(int groupPosition);
    }

    public interface OnGetPlayListListener {
        public void onSuccessed();
        public void onFailed(int result);
    }

}
