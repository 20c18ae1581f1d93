/*
 * Keeps today's kcal budget in one stored DayKcalModel row per date string and shows it with
 * today's meal rows. initRecycler wires the three info views to PersonalInfoActivity (request 2,
 * type 0 to 2) and the four meal buttons to MealRecordsActivity (request 1, flag 1 to 4), then
 * calls showDay. A returned meal is added to consume and written back before showDay reloads from
 * the database, so the shown numbers come from the stored row.
 */
package com.dalbetra.food.calories.fragment

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.widget.TextView
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.activity.MealRecordsActivity
import com.dalbetra.food.calories.activity.PersonalInfoActivity
import com.dalbetra.food.calories.base.BaseFragment
import com.dalbetra.food.calories.entity.DayKcalModel
import com.dalbetra.food.calories.entity.MealRecordsModel
import com.dalbetra.food.calories.util.DataProvider
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's kcal budget and meals; adds a meal (flag 1 to 4) and edits the personal info. */
class RecordFragment : BaseFragment() {
    /**
     * Computed once when the fragment is built; every query and new row uses this yyyy-MM-dd
     * string.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    /**
     * Indexed by flag - 1, so flag 1 is 早餐 and flag 4 is 加餐.
     */
    private val mealNames = arrayOf("早餐", "午餐", "晚餐", "加餐")
    private lateinit var dayKcalModel: DayKcalModel

    override fun getLayoutId(): Int = R.layout.fragment_record

    override fun initRecycler() {
        val ids = listOf(R.id.tv_record_info, R.id.tv_record_weight, R.id.tv_record_target)
        // The list index becomes the type extra: tv_record_info 0, tv_record_weight 1,
        // tv_record_target 2.
        ids.forEachIndexed { type, id -> textView(id).setOnClickListener { open(PersonalInfoActivity::class.java, 2, type) } }
        listOf(R.id.btn_meal1, R.id.btn_meal2, R.id.btn_meal3, R.id.btn_meal4).forEachIndexed { i, id ->
            textView(id).setOnClickListener { open(MealRecordsActivity::class.java, 1, i + 1) }
        }
        showDay()
    }

    private fun textView(id: Int) = requireView().findViewById<TextView>(id)

    /** Opens the meal screen (request 1, with the meal's flag) or the personal info (request 2, with its type). */
    private fun open(screen: Class<out Activity>, request: Int, value: Int) {
        val intent = Intent(context, screen)
        if (request == 1) {
            intent.putExtra("flag", value).putExtra("day", day)
        } else {
            // dayKcalModel is set by showDay, which initRecycler calls before any click can
            // arrive.
            intent.putExtra("DayKcalModel", dayKcalModel).putExtra("type", value)
        }
        startActivityForResult(intent, request)
    }

    /** Shows today's stored model, storing one with default info first when today has none. */
    private fun showDay() {
        val stored = LitePal.where("day = ?", day).find(DayKcalModel::class.java)
        dayKcalModel = stored.firstOrNull() ?: DayKcalModel().apply {
            day = this@RecordFragment.day
            // Computed from the defaults, e.g. a 25-year-old man of 60 kg at coefficient 1.2 gets
            // 1916.
            total = DataProvider.calculateTotal(this)
            surplus = total
            save()
        }
        val m = dayKcalModel
        textView(R.id.tv_record_kcal).text = "总热量 ${m.total} 大卡    已摄入 ${m.consume} 大卡    剩余 ${m.surplus} 大卡"
        textView(R.id.tv_record_weight).text = "当前体重 ${m.currentWeight} kg"
        textView(R.id.tv_record_target).text = "目标体重 ${m.targetWeight} kg"
        val meals = LitePal.where("day = ?", day).find(MealRecordsModel::class.java)
        textView(R.id.tv_record_meals).text = meals.joinToString("\n") {
            "${mealNames[it.getFlag() - 1]}  ${it.getTitle()}  ${it.getAmounts()}  ${it.getKcal()} 大卡"
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A result carrying no MealRecordsModel, as from the info screen, skips the update.
        val record = data?.getSerializableExtra("MealRecordsModel")
        if (record is MealRecordsModel) {
            // Only consume and surplus are written; surplus is derived as total - consume, e.g.
            // 1916 - 232 = 1684.
            dayKcalModel.consume += record.getKcal()
            val values = ContentValues()
            values.put("consume", dayKcalModel.consume)
            values.put("surplus", dayKcalModel.total - dayKcalModel.consume)
            LitePal.update(DayKcalModel::class.java, values, dayKcalModel.id)
        }
        // PersonalInfoActivity stored its changes itself; either way the stored day is shown again.
        showDay()
    }
}
