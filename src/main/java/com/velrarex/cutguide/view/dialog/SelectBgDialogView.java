/*
 * Lets the user pick a background either as a colour or as a wood, fabric or metal design image,
 * and reports each pick to a listener. Four tab buttons share a selected flag: each click marks
 * one tab, clears the other three, then calls refreshView to show only that tab's panel. Colour
 * changes and taps in each of the three lists are all reported through onRefreshView, with a flag
 * telling the two kinds apart. mContext must be set before initComponent runs, because the list
 * adapters are created there with it.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.util.ColorPanelView;
import com.velrarex.cutguide.util.ColorPickerView;
import com.velrarex.cutguide.util.DesignDataConstant;

public class SelectBgDialogView extends LinearLayout
{

    private TextView mBtnColor;
    private LinearLayout mColorLayout;
    private ColorPickerView mColorPickView;
    private ColorPanelView mColorPanelView;
    
    private TextView mBtnWood;
    private LinearLayout mWoodLayout;
    private ListView mWoodListView;
    
    private TextView mBtnFabric;
    private LinearLayout mFabricLayout;
    private ListView mFabricListView;
    
    private TextView mBtnMetal;
    private LinearLayout mMetalLayout;
    private ListView mMetalListView;
    
    /**
     * The last tapped row in any of the three design lists. It is shared by all three, so on its
     * own it does not say which kind was tapped. It stays -1 until the first tap.
     */
    private int mDesignSelectIndex = -1;
    
    /**
     * Optional. Every callback checks it for null before calling.
     */
    private ISelectBgDialogViewListener mListener;
    private Context mContext;
    
    public SelectBgDialogView(Context context, ISelectBgDialogViewListener listener)
    {
        super(context);        
        

        // Inflating into this attaches the layout as children, so the findViewById calls below
        // find the tab buttons, panels and lists.
        View.inflate(context, R.layout.view_cut_select_bg_dialog, this);
        
        // Assigned after inflating but before initComponent, which passes mContext to the three
        // adapters. Moving it below initComponent would hand them null.
        this.mContext = context;
        this.mListener = listener;
        
        initComponent();
        setListener();
    }

    private void initComponent()
    {
        mColorLayout = findViewById(R.id.layout_select_color);
        mWoodLayout = findViewById(R.id.layout_select_wood);
        mFabricLayout = findViewById(R.id.layout_select_fabric);
        mMetalLayout = findViewById(R.id.layout_select_metal);
        
        mBtnColor = findViewById(R.id.btn_select_color);
        mBtnWood = findViewById(R.id.btn_select_wood);
        mBtnFabric = findViewById(R.id.btn_select_fabric);
        mBtnMetal = findViewById(R.id.btn_select_metal);
        
        // color
        mColorPickView = findViewById(R.id.color_pick_view);
        mColorPanelView = findViewById(R.id.color_panel);
        
        // wood
        mWoodListView = findViewById(R.id.wood_list);
        // Each list gets its own adapter fixed to one design kind. The kind here must match the
        // kind its click handler reports.
        mWoodListView.setAdapter(new BgDesignListAdapter(mContext, DesignDataConstant.DESIGN_TYPE_WOOD));
        
        // fabric
        mFabricListView = findViewById(R.id.fabric_list);
        mFabricListView.setAdapter(new BgDesignListAdapter(mContext, DesignDataConstant.DESIGN_TYPE_FABRIC));
        
        // metal
        mMetalListView = findViewById(R.id.metal_list);
        mMetalListView.setAdapter(new BgDesignListAdapter(mContext, DesignDataConstant.DESIGN_TYPE_METAL));
        
        // Colour is the starting tab. refreshView needs one tab selected; otherwise it changes no
        // panel and the layout's own visibilities stay as they are.
        mBtnColor.setSelected(true);
        refreshView();
    }
    
    private void refreshView()
    {
        // The checks run in the order colour, wood, fabric, metal, so if several tabs were
        // selected the first in that order would win. The click handlers keep exactly one
        // selected.
        if(mBtnColor.isSelected())
        {
            mColorLayout.setVisibility(View.VISIBLE);
            mWoodLayout.setVisibility(View.GONE);
            mFabricLayout.setVisibility(View.GONE);
            mMetalLayout.setVisibility(View.GONE);
        }
        else if(mBtnWood.isSelected())
        {
            mColorLayout.setVisibility(View.GONE);
            mWoodLayout.setVisibility(View.VISIBLE);
            mFabricLayout.setVisibility(View.GONE);
            mMetalLayout.setVisibility(View.GONE);
        }
        else if(mBtnFabric.isSelected())
        {
            mColorLayout.setVisibility(View.GONE);
            mWoodLayout.setVisibility(View.GONE);
            mFabricLayout.setVisibility(View.VISIBLE);
            mMetalLayout.setVisibility(View.GONE);
        }
        else if(mBtnMetal.isSelected())
        {
            mColorLayout.setVisibility(View.GONE);
            mWoodLayout.setVisibility(View.GONE);
            mFabricLayout.setVisibility(View.GONE);
            mMetalLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void setListener()
    {
        // 颜色选择按钮点击
        mBtnColor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every tab handler sets all four flags, not only its own, so exactly one tab is
                // selected after any click. For example, clicking wood after colour leaves colour
                // false and wood true.
                mBtnColor.setSelected(true);
                mBtnWood.setSelected(false);
                mBtnFabric.setSelected(false);
                mBtnMetal.setSelected(false);
                
                refreshView();
            }
        });
        // 木材选择按钮点击
        mBtnWood.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                mBtnColor.setSelected(false);
                mBtnWood.setSelected(true);
                mBtnFabric.setSelected(false);
                mBtnMetal.setSelected(false);
                
                refreshView();
            }
        });
        
        // 织布选择按钮点击
        mBtnFabric.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBtnColor.setSelected(false);
                mBtnWood.setSelected(false);
                mBtnFabric.setSelected(true);
                mBtnMetal.setSelected(false);
                
                refreshView();
            }
        });
        
        // 金属选择按钮点击
        mBtnMetal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBtnColor.setSelected(false);
                mBtnWood.setSelected(false);
                mBtnFabric.setSelected(false);
                mBtnMetal.setSelected(true);
                
                refreshView();
            }
        });
        
        // 选择颜色的处理
        mColorPickView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int color)
            {
                // The preview panel gets the colour passed in, while the listener gets the
                // picker's current colour. In this call the first argument is false, the type is 0
                // and the index slot carries the colour value.
                mColorPanelView.setColor(color);
                if(mListener != null)
                    mListener.onRefreshView(false, 0, mColorPickView.getColor());
            }
        });
        
        // 木材图片列表选择的处理
        mWoodListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
            {
                // The row position is forwarded as the index, together with true and the wood
                // kind, so the receiver gets both the kind and the row. For example, tapping the
                // third row sends (true, DESIGN_TYPE_WOOD, 2).
                mDesignSelectIndex = position;
                if(mListener != null)
                    mListener.onRefreshView(true, DesignDataConstant.DESIGN_TYPE_WOOD, mDesignSelectIndex);
            }
        });
        
        // 织布图片列表选择的处理
        mFabricListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
            {
                // Same form as the wood list, but with the fabric kind, so the index refers to
                // fabric rows.
                mDesignSelectIndex = position;
                if(mListener != null)
                    mListener.onRefreshView(true, DesignDataConstant.DESIGN_TYPE_FABRIC, mDesignSelectIndex);
            }
        });
        
        // 金属图片列表选择的处理
        mMetalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
            {
                // Same form again, with the metal kind.
                mDesignSelectIndex = position;
                if(mListener != null)
                    mListener.onRefreshView(true, DesignDataConstant.DESIGN_TYPE_METAL, mDesignSelectIndex);
            }
        });
    }
    
    public interface ISelectBgDialogViewListener
    {
       /**
        * bImage tells the two call forms apart. When it is true, nType is a design kind and index
        * is a row position; when it is false, nType is 0 and index holds a colour value.
        */
       public void onRefreshView(boolean bImage, int nType, int index);
    }
}
