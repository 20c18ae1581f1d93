/*
 * Drives the app end to end under Robolectric. The helpers start MainActivity on a tab, hand each
 * started intent to a newly built activity, read the shown text and pump the main looper while
 * background work finishes. Each test walks one user path, such as tabs, consent and permission,
 * food lists, recipes and their pages, the 我的 entries, meal records or personal info, and checks
 * text, intents, stored results and dialogs. Remote pages come from local servers: the recipe page
 * through the detail.server property, the food search through the JVM HTTP proxy properties.
 */
package com.dalbetra.food.calories

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalbetra.food.calories.activity.AboutUsActivity
import com.dalbetra.food.calories.activity.FeedbackActivity
import com.dalbetra.food.calories.activity.FoodListActivity
import com.dalbetra.food.calories.activity.MainActivity
import com.dalbetra.food.calories.activity.MealRecordsActivity
import com.dalbetra.food.calories.activity.PersonalInfoActivity
import com.dalbetra.food.calories.activity.PrivacyActivity
import com.dalbetra.food.calories.activity.RecipesActivity
import com.dalbetra.food.calories.activity.RecipesDetailsActivity
import com.dalbetra.food.calories.entity.DayKcalModel
import com.dalbetra.food.calories.entity.RecipesModel
import com.dalbetra.food.calories.util.DataProvider
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServers

/** Runs the main looper until done() holds, as work on other threads finishes. */
fun idleUntil(done: () -> Boolean = { true }) {
    // Polls for up to ten seconds, idling every 20 ms; a timeout returns without failing, so
    // callers assert afterwards.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // A final idle runs posted work even when done() held from the start; with the default it is a
    // single idle.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts the app on the given tab; consented: as after an earlier start where the user agreed. */
fun startMain(tab: Int = 0, consented: Boolean = true): MainActivity {
    // commit() writes at once, so showPrivacy finds the flag and shows no dialog; with false,
    // whatever the preferences already hold stays.
    if (consented) RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit().putBoolean("agreed", true).commit()
    // setup() takes the activity through create, start and resume until it is visible.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<QMUITabSegment>(R.id.tab_segment).selectTab(tab)
    idleUntil()
    return main
}

/** Starts the activity that [from] asked for last, which must be of class [cls]. */
fun <T : Activity> next(from: Activity, cls: Class<T>): T {
    idleUntil()
    // nextStartedActivity removes the intent it returns, so each call consumes one start.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    // Building with the intent passes its extras just as a real start would.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

/**
 * Joins the texts of the view and its children depth first with |, skipping empty ones, e.g. a
 * list of three rows gives 早餐|午餐|晚餐.
 */
fun text(activity: Activity, id: Int) = texts(activity.findViewById(id))

fun title(activity: Activity, id: Int = R.id.topbar) = activity.findViewById<QMUITopBarLayout>(id).titleView!!.text.toString()

/** All the text a view and its children show. */
fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString()
    is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
    else -> ""
}

/**
 * Reads the words of the last dialog shown, such as a QMUI tip dialog.
 */
fun latestDialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // Right after a start without consent, the latest dialog is the consent AlertDialog.
    private fun consent() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startsWithFourTabsThatSwitchPages() {
        val main = startMain(3)
        val tabs = main.findViewById<QMUITabSegment>(R.id.tab_segment)
        assertEquals(listOf("首页", "食谱", "记录", "我的"), (0..3).map { tabs.getTab(it).text.toString() })
        // Selecting the tab through the segment also moves the pager.
        assertEquals(3, main.findViewById<QMUIViewPager>(R.id.pager).currentItem)
    }

    @Test
    fun agreedConsentLeadsToThePermissionRequestAndIsNotAskedAgain() {
        val main = startMain(consented = false)
        val message = consent().findViewById<TextView>(android.R.id.message)!!
        val links = (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The first span is the user agreement (type 1) and the second the privacy policy (type
        // 0), in the order appendLink adds them.
        for ((link, type) in listOf(links[0] to 1, links[1] to 0)) {
            link.onClick(message)
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(PrivacyActivity::class.java.name, opened.component!!.className)
            assertEquals(type, opened.getIntExtra("type", -1))
        }
        // Agreeing stores the flag and leads to a request for READ_PHONE_STATE alone.
        consent().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(READ_PHONE_STATE), request.requestedPermissions.toList())
        // The request is answered by hand with a grant so the activity receives its permission
        // result.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // A second start with no preset finds the stored flag, shows no new dialog and asks for
        // the permission straight away.
        val shown = ShadowDialog.getShownDialogs().size
        val again = startMain(consented = false)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(listOf(READ_PHONE_STATE), shadowOf(again).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun refusedConsentIsAskedAgainNextStart() {
        val main = startMain(consented = false)
        consent().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil()
        // Refusing requests no permission and stores nothing, so the next start shows the consent
        // again.
        assertNull(shadowOf(main).lastRequestedPermission)
        startMain(consented = false)
        assertTrue(consent().isShowing)
    }

    // findViewHolderForAdapterPosition returns null for rows not laid out, so only laid-out
    // positions can be clicked.
    private fun clickRow(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun categoryIconOpensItsFoodList() {
        val main = startMain()
        val grid = main.findViewById<RecyclerView>(R.id.recyclerMain1)
        // Twelve category icons; position 2 opens the list titled 大豆类.
        assertEquals(12, grid.adapter!!.itemCount)
        clickRow(grid, 2)
        val beans = next(main, FoodListActivity::class.java)
        assertEquals("大豆类", title(beans))
        assertTrue(text(beans, R.id.recycler_food_list).startsWith("豆腐    82 大卡/100克|豆浆    16 大卡/100毫升|"))
        // The back arrow finishes the list, and a FoodListActivity started without extras finishes
        // at once.
        click(beans, R.id.qmui_topbar_item_left_back)
        assertTrue(beans.isFinishing)
        assertTrue(Robolectric.buildActivity(FoodListActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun recipeListOpensTheRecipePageWithoutFavouriteButton() {
        val detailServer = StandInServers.startDetailServer()
        // detail.server is given as host:port, so the recipe page is fetched from the local
        // server.
        System.setProperty("detail.server", "127.0.0.1:${detailServer.address.port}")
        val main = startMain(1)
        assertEquals("食谱", title(main, R.id.topBar))
        // The 食谱 tab lists the three DataProvider recipe types in order.
        assertEquals("早餐|午餐|晚餐", text(main, R.id.recyclerMain2))
        clickRow(main.findViewById(R.id.recyclerMain2), 1)
        val lunch = next(main, RecipesActivity::class.java)
        assertEquals("午餐", title(lunch))
        assertEquals("番茄炒蛋|清炒西兰花|鸡胸肉沙拉", text(lunch, R.id.recycler_recipes))
        clickRow(lunch.findViewById(R.id.recycler_recipes), 0)
        val details = next(lunch, RecipesDetailsActivity::class.java)
        assertEquals("番茄炒蛋", title(details, R.id.topBar))
        // The loading tip is up while the page is fetched.
        assertEquals("请稍后...", latestDialogText())
        val web = shadowOf(details.findViewById<WebView>(R.id.wvRecipesDetails))
        idleUntil { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("鸡蛋两个炒散"))
        // The WebView gets the recipe text without any weishoucang, and the loading tip is closed.
        assertFalse(web.lastLoadDataWithBaseURL.data.contains("weishoucang"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With the server stopped, loading recipe 201 fails and the failure tip appears instead of
        // a page.
        detailServer.stop(0)
        val intent = Intent(RuntimeEnvironment.getApplication(), RecipesDetailsActivity::class.java)
        Robolectric.buildActivity(RecipesDetailsActivity::class.java, intent.putExtra("RecipesModel", RecipesModel(201))).setup()
        idleUntil { latestDialogText().contains("加载失败") }
        assertEquals("加载失败，请重新打开页面！", latestDialogText())
        // Both recipe screens finish at once when started without their extras.
        assertTrue(Robolectric.buildActivity(RecipesActivity::class.java).setup().get().isFinishing)
        assertTrue(Robolectric.buildActivity(RecipesDetailsActivity::class.java).setup().get().isFinishing)
    }

    private fun page(activity: PrivacyActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView))

    @Test
    fun mineOpensAboutFeedbackAndDocuments() {
        val main = startMain(3)
        click(main, R.id.tv_mine_about)
        val about = next(main, AboutUsActivity::class.java)
        assertEquals("关于我们", title(about))
        assertEquals("V1.1", text(about, R.id.tv_app_version))
        // Polls until the app icon view holds a drawable.
        idleUntil { about.findViewById<ImageView>(R.id.iv_app_icon).drawable != null }

        click(main, R.id.tv_mine_feedback)
        val feedback = next(main, FeedbackActivity::class.java)
        // Submitting, here with empty fields, shows the thank-you toast and closes the screen.
        click(feedback, R.id.btn_submit)
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)

        click(main, R.id.tv_mine_agreement)
        assertEquals("file:///android_asset/user_agreement.html", page(next(main, PrivacyActivity::class.java)).lastLoadedUrl)
        click(main, R.id.tv_mine_privacy)
        assertEquals("file:///android_asset/privacy_policy.html", page(next(main, PrivacyActivity::class.java)).lastLoadedUrl)
    }

    @Test
    fun documentPageGetsCompanyAndAppName() {
        val main = startMain()
        // A null context is accepted without an exception; type 2 opens the 购买须知 page.
        PrivacyActivity.start(null, 2)
        PrivacyActivity.start(main, 2)
        val vip = next(main, PrivacyActivity::class.java)
        assertNull(shadowOf(main).nextStartedActivity?.component) // start(null) started nothing
        assertEquals("购买须知", title(vip))
        val web = page(vip)
        assertEquals("file:///android_asset/vip.html", web.lastLoadedUrl)
        // onPageFinished is called by hand, and it passes the app name to the page's textModify
        // script.
        web.webViewClient.onPageFinished(vip.findViewById(R.id.webView), web.lastLoadedUrl)
        assertEquals("textModify('食物热量')", web.lastEvaluatedJavascript)
    }

    // Builds the expected summary line, where remaining is total minus consumed, e.g. 1916 and 232
    // eaten give 剩余 1684.
    private fun kcal(total: Int, consumed: Int) = "总热量 $total 大卡    已摄入 $consumed 大卡    剩余 ${total - consumed} 大卡"

    /** Hands the result of the screen [main] opened last back to it. */
    private fun returnResult(main: Activity, screen: Activity) {
        // The recorded request supplies the intent, so receiveResult sends the screen's result
        // code and intent to onActivityResult as a real finish would.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    // The list of the latest dialog, used for both the unit picker and the weight picker.
    private fun picker() = (ShadowDialog.getLatestDialog() as AlertDialog).listView

    @Test
    fun addedMealFillsFromTheSearchAndCountsAsConsumed() {
        // The search server acts as the HTTP proxy, so the app's plain HTTP search requests reach
        // it.
        val search = StandInServers.startSearchServer()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", search.address.port.toString())
        val main = startMain(2)
        // The default model's budget, 1916, which today's new row starts with.
        val total = DataProvider.calculateTotal(DayKcalModel())
        click(main, R.id.btn_meal2)
        val meal = next(main, MealRecordsActivity::class.java)
        meal.findViewById<EditText>(R.id.et_meal_records1).setText("米饭")
        // Typing a food name starts a search whose reply fills in 116 kcal per 100 克 for 米饭.
        idleUntil { text(meal, R.id.et_meal_records3) == "116" }
        assertEquals("100克", text(meal, R.id.et_meal_records2) + text(meal, R.id.tv_meal_records))
        val amount = meal.findViewById<EditText>(R.id.et_meal_records2)
        // An empty amount blocks adding and shows a 食用量 toast.
        amount.setText("")
        click(meal, R.id.btn_add)
        assertEquals("食用量", ShadowToast.getTextOfLatestToast())
        // A lone point is tolerated; 200 then scales the kcal: 116 × 200 / 100 = 232.
        amount.setText(".")
        amount.setText("200")
        assertEquals("232", text(meal, R.id.et_meal_records3))
        click(meal, R.id.tv_meal_records)
        // The unit field opens a picker of 克 and 毫升.
        assertEquals(listOf("克", "毫升"), (0..1).map { picker().adapter.getItem(it) })
        click(meal, R.id.btn_add)
        returnResult(main, meal)
        assertEquals(kcal(total, 232), text(main, R.id.tv_record_kcal))
        // The stored amount gets g as its suffix for 克.
        assertEquals("午餐  米饭  200g  232 大卡", text(main, R.id.tv_record_meals))
        // A fresh start shows the same page, so the meal and the sums come from the database.
        assertEquals(texts(main.findViewById(R.id.pager)), texts(startMain(2).findViewById(R.id.pager)))
        search.stop(0)

        // Replies in other shapes: no space before 大卡 clears the fields; a decimal point is added.
        val echo = StandInServers.start(0, "/food/search") { "<ul class=\"food-list\"><li><div class=\"text-box\"><p>${it["keyword"]}" }
        System.setProperty("http.proxyPort", echo.address.port.toString())
        click(main, R.id.btn_meal2)
        val other = next(main, MealRecordsActivity::class.java)
        val name = other.findViewById<EditText>(R.id.et_meal_records1)
        // A preset 1 shows that a reply without a parsable kcal clears the field.
        other.findViewById<EditText>(R.id.et_meal_records3).setText("1")
        name.setText("热量：116大卡")
        idleUntil { text(other, R.id.et_meal_records3) == "" }
        name.setText("热量：116.5 大卡(每100克)")
        idleUntil { text(other, R.id.et_meal_records3) == "116.5" }
        click(other, R.id.btn_add)
        // Adding with 116.5 kcal closes the screen.
        assertTrue(other.isFinishing)
        echo.stop(0)
        System.clearProperty("http.proxyHost")
        // A MealRecordsActivity started without extras finishes at once.
        assertTrue(Robolectric.buildActivity(MealRecordsActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun editedWeightChangesTheStoredTotal() {
        val main = startMain(2)
        click(main, R.id.tv_record_weight)
        val info = next(main, PersonalInfoActivity::class.java)
        // "type" 1 opened the current weight picker at once, on the model's 60 kg.
        assertEquals(30, picker().checkedItemPosition)
        // Position 30 was 60 kg, so position 40 is 70 kg.
        picker().performItemClick(null, 40, 40)
        assertEquals("70 kg", text(info, R.id.tv_personal_info2))
        // The expected total uses isMan = 0, so this button sets the woman's gender before saving.
        click(info, R.id.rb_personal_info2)
        // The right topbar text saves and sets RESULT_OK.
        click(info, R.id.top_bar_right_text)
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
        returnResult(main, info)
        // Woman of 25 at 70 kg and 1.2: (14.7 × 70 + 496) × 1.2 = 1830.
        val total = DataProvider.calculateTotal(DayKcalModel().apply { isMan = 0; currentWeight = 70 })
        assertEquals(kcal(total, 0), text(main, R.id.tv_record_kcal))
        assertEquals(kcal(total, 0), text(startMain(2), R.id.tv_record_kcal))
        assertTrue(Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun dailyBudgetFollowsGenderAgeWeightAndActivity() {
        val model = DayKcalModel()
        // Man of 25 at 60 kg and 1.2: (15.3 × 60 + 679) × 1.2 = 1916.4, plus 0.5 truncated to
        // 1916.
        assertEquals(1916, DataProvider.calculateTotal(model))
        model.apply { isMan = 0; age = 45; coefficient = 1.6f }
        // Woman of 45 at 60 kg and 1.6: (8.7 × 60 + 829) × 1.6 = 2161.6, plus 0.5 truncated to
        // 2162.
        assertEquals(2162, DataProvider.calculateTotal(model))
    }
}
