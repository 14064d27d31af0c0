/*
 * Supplies the rows of the slide-out menu: six fixed groups, indexed by the GROUP_ constants, each
 * drawn with an icon and title chosen by switching on the group position. Only the share,
 * developer and information groups report one child, and getChildView dispatches on the group to a
 * builder that inflates that child's layout and attaches click listeners. Share buttons build a
 * plain-text ACTION_SEND intent, optionally pinned to one app package, and open a store page when
 * no activity accepts it. No data list backs the menu, so item lookups return null and ids return
 * 0.
 */
package com.velrarex.cutguide.component.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarex.cutguide.R;

/**
 * Positions are the only model: every method maps an int group position through the GROUP_
 * constants, so adding a group means changing GROUP_COUNT, getGroupTitle, getGroupIcon and
 * getChildrenCount together.
 */
public class SlideMenuListAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * Group positions in display order, 0 to 5; GROUP_COUNT, 6, is what getGroupCount reports, so
     * the list only asks for positions below it.
     */
    public static final int GROUP_CUTTING = 0;
    public static final int GROUP_WORK_LIST = 1;
    public static final int GROUP_CHANGE_LANGUAGE = 2;
    public static final int GROUP_SHARE = 3;
    public static final int GROUP_DEVELOPER = 4;
    public static final int GROUP_INFOMATION = 5;
    public static final int GROUP_COUNT = 6;

    public SlideMenuListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasStableIds() {
        // Reports ids as unstable, which fits every id method returning 0.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;

        // A recycled view is reused only when its tag is a GroupHolder; any other view, including
        // a child layout, leads to a fresh group row.
        if(convertView == null || !(convertView.getTag() instanceof GroupHolder)) {
            convertView = View.inflate(mContext, R.layout.slidemenu_list_group_item, null);

            holder = new GroupHolder();

            holder.groupIconView = convertView.findViewById(R.id.list_item_group_icon);
            holder.groupTextView = convertView.findViewById(R.id.list_item_group_title);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Icon and title are set on every call, since a reused row may have shown another group.
        holder.groupIconView.setImageResource(getGroupIcon(groupPosition));
        holder.groupTextView.setText(getGroupTitle(groupPosition));
        return convertView;
    }

    private String getGroupTitle(int groupPosition) {
        // Any position the switch does not list, such as -1 or 6, keeps the home title.
        int titleId = R.string.menu_home;
        switch(groupPosition) {
            case GROUP_CUTTING         : titleId = R.string.menu_cutting; break;
            case GROUP_WORK_LIST: titleId = R.string.menu_work_list; break;
            case GROUP_CHANGE_LANGUAGE : titleId = R.string.menu_change_language; break;
            case GROUP_SHARE    : titleId = R.string.menu_share; break;
            case GROUP_DEVELOPER         : titleId = R.string.menu_mail; break;
            case GROUP_INFOMATION    : titleId = R.string.menu_info; break;
            default: break;
        }

        return mContext.getString(titleId);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Groups 0 to 2 report no children, so only share, developer and information reach a
        // builder; any other position gets convertView back as given.
        if(groupPosition == GROUP_WORK_LIST) {
            return getWorkListChildView(childPosition, convertView);
        }

        if(groupPosition == GROUP_SHARE) {
            return getShareChildView(childPosition, convertView);
        }

        if(groupPosition == GROUP_DEVELOPER) {
            return getDevChildView(childPosition, convertView);
        }

        if(groupPosition == GROUP_INFOMATION) {
            return getInfoChildView(childPosition, convertView);
        }

        return convertView;
    }

    /**
     * The work-list group reports no children, so this returns the recycled view untouched,
     * possibly null.
     */
    private View getWorkListChildView(int childPosition, View convertView) {
        return convertView;
    }

    private View getShareChildView(int childPosition, View convertView) {
        final ShareChildHolder holder;

        // Same reuse rule as the group row, keyed on ShareChildHolder.
        if (convertView == null || !(convertView.getTag() instanceof ShareChildHolder)) {
            convertView = View.inflate(mContext, R.layout.layout_share_menu, null);

            holder = new ShareChildHolder();

            holder.shareKakao = convertView.findViewById(R.id.btn_share_kakao);
            holder.shareLine = convertView.findViewById(R.id.btn_share_line);
            holder.shareFacebook = convertView.findViewById(R.id.btn_share_facebook);
            holder.shareTwitter = convertView.findViewById(R.id.btn_share_twitter);
            holder.shareEtc = convertView.findViewById(R.id.btn_share_etc);

            // Storing the holder lets the next call for this row skip inflating and the five
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ShareChildHolder) convertView.getTag();
        }

        // Listeners are set again on every call, replacing earlier ones, so a reused row always
        // shares through this adapter's context.
        holder.shareKakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed package name restricts the send intent to that one app.
                shareApp("com.kakao.talk");
            }
        });

        holder.shareLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the start fails with ActivityNotFoundException, the store page for the same
                // package opens in a new task.
                try {
                    shareApp("jp.naver.line.android");
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "jp.naver.line.android"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp("com.facebook.katana");
            }
        });

        holder.shareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp("com.twitter.android");
            }
        });

        holder.shareEtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null package leaves the intent unpinned, so any app that accepts text/plain
                // sends can take it.
                shareApp(null);
            }
        });

        return convertView;
    }

    /**
     * Builds a text/plain ACTION_SEND whose EXTRA_TEXT is share_description formatted with a store
     * link; a null or empty packageName lets the system offer every capable app.
     */
    private void shareApp(String packageName) {

        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            // TextUtils.isEmpty treats null and an empty string alike, so both skip setPackage.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_description, "https://play.google.com/store/apps/details?id=com.example.app"));
            intent.setType("text/plain");
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // No app handles the share, so open its store page instead
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK lets the store page start even when mContext is not an
            // Activity, which Android requires for starts outside one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Inflates a new layout on every call and ignores convertView; a tap anywhere on the row
     * starts a mail intent.
     */
    private View getDevChildView(int childPosition, View convertView) {
        View view = View.inflate(mContext, R.layout.layout_development, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. Without one,
                // nothing opens.
                Uri uri = Uri.parse("mailto:developer@example.com");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    mContext.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });

        return view;
    }

    private View getInfoChildView(int childPosition, View convertView) {
        // Inflates the information layout fresh each call; the listener is empty, so a tap on the
        // row is taken by the view and does nothing.
        View view = View.inflate(mContext, R.layout.layout_infomation, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    private int getGroupIcon(int groupPosition) {
        // Same fallback as getGroupTitle: unlisted positions keep the home icon.
        int iconId = R.drawable.ic_menu_home;
        switch(groupPosition) {
            case GROUP_CUTTING         : iconId = R.drawable.ic_menu_cutting; break;
            case GROUP_WORK_LIST: iconId = R.drawable.ic_menu_worklist; break;
            case GROUP_CHANGE_LANGUAGE : iconId = R.drawable.ic_menu_language; break;
            case GROUP_SHARE    : iconId = R.drawable.ic_menu_share; break;
            case GROUP_DEVELOPER         : iconId = R.drawable.ic_menu_mail; break;
            case GROUP_INFOMATION    : iconId = R.drawable.ic_menu_info; break;
            default: break;
        }

        return iconId;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups 3 to 5 each have one child, the custom layout getChildView builds; SlideMenuView
        // expands those three when it is built.
        switch(groupPosition) {
            case GROUP_CUTTING         : return 0;
            case GROUP_WORK_LIST: return 0;
            case GROUP_CHANGE_LANGUAGE : return 0;
            case GROUP_SHARE    : return 1;
            case GROUP_DEVELOPER         : return 1;
            case GROUP_INFOMATION    : return 1;
            default: return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No model objects back the groups, so callers get null.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0; with hasStableIds false the list does not rely on them.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable so they receive clicks, which SlideMenuView's child-click
        // listener then consumes.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }


    @Override
    public int getGroupCount() {
        return GROUP_COUNT;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Caches the icon and title views of one group row.
     */
    private class GroupHolder {
        public ImageView groupIconView;
        public TextView groupTextView;
    }

    private class CategoryPlayListChildHolder {
        public TextView childTextView;
    }

    private class PlayListChildHolder {
        public ImageView btnPlayAll;
        public TextView childTextView;
    }

    /**
     * Holds the five share buttons found once per inflated share row.
     */
    private class ShareChildHolder {
        public TextView shareKakao;
        public TextView shareLine;
        public TextView shareFacebook;
        public TextView shareTwitter;
        public TextView shareEtc;
    }
}
