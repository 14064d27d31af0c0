/*
 * MainActivity builds the main screen and then runs a start-up chain before the splash view is
 * hidden. The screen is a SlideMenuView wrapping the inflated layout, with a MenuTab linked to a
 * ViewPager2 and a banner ad. At start the chain asks for write-storage permission, runs the
 * version check in AppUtils, moves any old-version backup folder once, and finally hides the
 * splash. The fields targetIndex and targetFragment track the page on screen. They are written by
 * the pager callbacks and moveFragmentPage, and read by the menu listener and back handling.
 * initComponet must run before setListener, because the listeners dereference its fields with !!.
 */
package com.velrarex.cutguide.view.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.velrarex.cutguide.BaseFragment
import com.velrarex.cutguide.CutGuideApplication
import com.velrarex.cutguide.ExtraUtil
import com.velrarex.cutguide.R
import com.velrarex.cutguide.component.menu.SlideMenuListAdapter
import com.velrarex.cutguide.component.menu.SlideMenuView
import com.velrarex.cutguide.util.AppUtils
import com.velrarex.cutguide.util.CutViewUtil
import com.velrarex.cutguide.util.Preference
import com.velrarex.cutguide.view.SplashView
import com.velrarex.cutguide.view.tab.MenuPagerAdapter
import com.velrarex.cutguide.view.tab.MenuTab
import java.io.File
import java.util.Locale

class MainActivity : FragmentActivity() {

    /**
     * Every view field is null until initComponet runs; after that the code dereferences them with
     * !!.
     */
    var slideMenu : SlideMenuView? = null
    var view : View? = null
    var introView : SplashView? = null
    var tab: MenuTab? = null
    var viewPager : ViewPager2? = null
    var pagerAdapter: MenuPagerAdapter? = null

    var btnMenu: ImageView? = null

    var adLayout : LinearLayout? = null

    /**
     * This stays null until the first pager callback fires, so a back press before then skips
     * straight to the drawer and page checks.
     */
    var targetFragment: BaseFragment? = null
    var targetIndex = 0

    /**
     * This is kept so onStart can dismiss an earlier dialog and onEnd can close the one it opened.
     */
    private var mOldVersionUpdateDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initComponet()
        setListener()

        // if has write permission, check update version
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED ) {

            // request permission
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ExtraUtil.PERMISSION_WRITE_EXTERNAL_STORAGE)
        } else {
            // With the permission already granted, the check starts at once; otherwise it waits
            // for onRequestPermissionsResult.
            checkUpdate()
        }
    }

    private fun initComponet() {

        slideMenu = SlideMenuView(this)
        view = View.inflate(this, R.layout.activity_main, null)
        // The layout goes in at index 0 and slideMenu becomes the content root, so the
        // findViewById calls below search through it.
        slideMenu!!.addView(view, 0)
        setContentView(slideMenu)

        introView = findViewById(R.id.view_intro)

        tab = findViewById(R.id.tab)
        viewPager = findViewById<ViewPager2>(R.id.pager)
        pagerAdapter = MenuPagerAdapter(this)
        viewPager!!.adapter = pagerAdapter
        // The pager opens on TabCut, which is also the page onBackPressed returns to before
        // offering to quit.
        viewPager!!.currentItem = MenuPagerAdapter.TabId.TabCut.value
        tab!!.setViewPager(viewPager!!)

        btnMenu = findViewById<ImageView>(R.id.btn_menu)

        // banner ad view
        adLayout = findViewById<LinearLayout>(R.id.layout_ad)
        val adView = AdView(this).apply {
            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            adSize = AdSize.SMART_BANNER
        }

        // The banner is added before loading, so the ad view is already in the layout when its
        // request finishes.
        adLayout!!.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        (application as CutGuideApplication).loadInterstitalAd()
    }

    private fun setListener() {

        slideMenu!!.setMenuSelectedListener { index ->
            if(index == SlideMenuListAdapter.GROUP_CHANGE_LANGUAGE) {
                // menu index 2 does not move the page: it offers the shipped languages, and the
                // chosen one is set and the screen shown again in it
                val locales = arrayOf(Locale.ENGLISH, Locale.KOREAN)
                // The preselected item is the locale whose language matches the current
                // configuration; if none matches, indexOfFirst gives -1 and no item is checked.
                AlertDialog.Builder(this).setTitle(R.string.menu_change_language)
                    .setSingleChoiceItems(locales.map { it.getDisplayName(it) }.toTypedArray(),
                        locales.indexOfFirst { it.language == resources.configuration.locale.language }) { dialog, which ->
                        dialog.dismiss()
                        (application as CutGuideApplication).setLanguage(locales[which])
                        // recreate rebuilds the activity so resources load in the new language;
                        // onCreate then runs again, including the permission and update chain.
                        recreate()
                    }.show()
                return@setMenuSelectedListener
            }

            // Choosing the page already shown does nothing, so the pager is not reset.
            if(targetIndex == index)
                return@setMenuSelectedListener

            moveFragmentPage(index)

        }

        btnMenu!!.setOnClickListener {
            if(slideMenu!!.isDrawerMenuOpen()) {
                slideMenu!!.closeDrawerMenu()
            } else {
                slideMenu!!.openDrawerMenu()
            }
        }

        // Both callbacks keep targetIndex and targetFragment in step with the pager; during a
        // drag, position is the left-hand page, so the target can change mid-swipe.
        tab!!.setOnPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                targetIndex = position
                targetFragment = pagerAdapter!!.getItem(targetIndex)
                // onReloadView runs on every scroll frame, not only once per page change.
                targetFragment!!.onReloadView()
            }

            override fun onPageSelected(position: Int) {
                targetIndex = position
                targetFragment = pagerAdapter!!.getItem(targetIndex)
                targetFragment!!.onReloadView()
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        when (requestCode) {
            ExtraUtil.PERMISSION_WRITE_EXTERNAL_STORAGE -> {
                // An empty grantResults, as when the request is cancelled, is treated as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkUpdate()
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.alert)
                    builder.setMessage(R.string.desc_not_permission_write_storage)
                    // The OK button still starts checkUpdate, so a refusal only adds this notice
                    // and the version check runs either way.
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        checkUpdate()
                    }
                    builder.setCancelable(false)
                    builder.create().show()
                }
            }
        }
    }

    /**
     * 버전 체크
     */
    private fun checkUpdate() {

        // Exactly one of five callbacks reports the result. Only the "after" button in
        // guideUpdate, unknownVersion and updated go on to checkOldVersion and hide the splash.
        // needUpdate and needNetwork end either in the store or in finish.
        AppUtils.checkUpdate(this, object : AppUtils.onVersionCheckListener {
            override fun needUpdate(updateDescription: String) {

                // 업데이트 필요
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle(R.string.update)

                builder.setMessage(this@MainActivity.getString(R.string.desc_update_need))
                builder.setPositiveButton(R.string.update) { _, _ ->
                    val goPlayStoreIntent = Intent(Intent.ACTION_VIEW)
                    // The market scheme opens the store listing for this app's own package name.
                    goPlayStoreIntent.data = Uri.parse("market://details?id=$packageName")
                    startActivity(goPlayStoreIntent)
                }
                // Quitting is the only way past a required update without going to the store.
                builder.setNegativeButton(R.string.quit) {_, _ ->
                    finish()
                }
                builder.setCancelable(false)
                builder.create().show()
            }

            override fun guideUpdate(updateDescription: String) {

                // 업데이트 가이드
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle(R.string.update)

                builder.setMessage(this@MainActivity.getString(R.string.desc_update_guide))
                builder.setPositiveButton(R.string.update) { _, _ ->
                    val goPlayStoreIntent = Intent(Intent.ACTION_VIEW)
                    goPlayStoreIntent.data = Uri.parse("market://details?id=$packageName")
                    startActivity(goPlayStoreIntent)
                }
                // Postponing an optional update continues the start-up chain as if the app were
                // current.
                builder.setNegativeButton(R.string.after) {_, _ ->
                    checkOldVersion()
                }
                builder.setCancelable(false)
                builder.create().show()

            }

            override fun needNetwork() {
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle(R.string.update)
                builder.setMessage(R.string.desc_update_network)
                // Without network the app closes, because the check cannot decide whether an
                // update is required.
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    finish()
                }
                builder.setCancelable(false)
                builder.create().show()
            }

            override fun unknownVersion() {
                checkOldVersion()
            }

            override fun updated() {
                checkOldVersion()
            }

        })

    }

    // 하위버전 백업폴더 체크
    private fun checkOldVersion() {

        // if has read permission, check old version back up folder
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_DENIED) {

            // 저장소 접근 권한 없이 업데이트 된 경우는 체크하지 않는다
            // Do not check if updated without permission
            introView!!.hideView()

        } else {

            // 이미 업데이트 완료 상태인 경우 검사하지 않는다
            // Do not check if already updated
            if (Preference.getBoolean(this, "KEY_UPDATE_OLD_VERSION")) {
                // Every branch ends by hiding the splash; this method is the only place that hides
                // it.
                introView!!.hideView()
            } else {

                // 구버전 폴더가 없는 경우 검사하지 않고 업데이트 완료처리
                // Do not check if there is no old folder
                if(!File(CutViewUtil.TAG_OLD_FILE_FOLDER).exists()) {

                    // With no old folder there is nothing to move, so the flag is set and later
                    // starts skip the file check.
                    Preference.setBoolean(this, "KEY_UPDATE_OLD_VERSION", true)
                    introView!!.hideView()

                } else {
                    // The move reports back through onStart and onEnd; the splash stays up until
                    // onEnd runs.
                    CutViewUtil.changeOldVersionData(this, object  : CutViewUtil.onChangeOldVersionDataListener {
                        override fun onStart() {

                            if(mOldVersionUpdateDialog != null) {
                                mOldVersionUpdateDialog!!.dismiss()
                            }
                            val builder = AlertDialog.Builder(this@MainActivity)
                            builder.setTitle(R.string.update)
                            builder.setMessage(R.string.desc_update_old_file)
                            builder.setCancelable(false) // disable outside and back button
                            mOldVersionUpdateDialog = builder.create()
                            mOldVersionUpdateDialog!!.show()
                        }

                        override fun onEnd(isAllSuccess : Boolean) {
                            // This relies on onStart having run first, because the dialog is
                            // created there.
                            mOldVersionUpdateDialog!!.dismiss()
                            mOldVersionUpdateDialog = null

                            if(!isAllSuccess) {
                                Toast.makeText(this@MainActivity, R.string.desc_update_old_file_fail, Toast.LENGTH_SHORT).show()
                            }

                            // The flag is set even when some files failed, so the move is not
                            // tried again on later starts.
                            Preference.setBoolean(this@MainActivity, "KEY_UPDATE_OLD_VERSION", true)
                            introView!!.hideView()

                        }

                    })
                }
            }
        }
    }

    /**
     * Back is handled in this order: the current fragment, then the open drawer, then returning to
     * the first page, and only then a quit dialog.
     */
    override fun onBackPressed() {

        var result = false
        if(targetFragment != null) {
            // A true result means the fragment used the press itself.
            result = targetFragment!!.onBackPressed()
        }
        if(result) // intercept
            return

        // 슬라이드 메뉴가 열려 있으면 메뉴만 닫는다
        // Check slide menu
        if(slideMenu!!.isDrawerMenuOpen()) {
            slideMenu!!.closeDrawerMenu()
            return
        }

        // 첫번째 페이지가 아니면 첫번째 페이지로 이동
        // Move first page
        if(targetIndex != MenuPagerAdapter.TabId.TabCut.value) {
            moveFragmentPage(MenuPagerAdapter.TabId.TabCut.value)
            return
        }

        // 백버튼 클릭시 앱을 종료할 것인지 선택하는 대화상자 띄움
        // show alert dialog to finish application
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.quit)
        builder.setMessage(R.string.description_finish)
        builder.setPositiveButton(R.string.quit) { _, _ ->
            finish()
        }
        // A null listener just dismisses the dialog and keeps the app open.
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    /**
     * targetIndex is set before the pager moves, so choosing the same menu item again is ignored
     * at once; the pager callbacks then set it again together with targetFragment.
     */
    fun moveFragmentPage(index : Int) {
        targetIndex = index
        // ViewPager2 scrolls smoothly to the page, so onPageScrolled fires for the pages in
        // between.
        viewPager!!.currentItem = index
    }

}
