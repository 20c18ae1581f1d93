/*
 * Lets the user edit one day's calorie record, a DayKcalModel passed in through the intent, and
 * save it to the LitePal database. initView checks that the extra is present, then fillViews
 * copies the model into the views and bindListeners writes each later view change straight back
 * into that same model object. Nothing reaches the database until saveChanges recomputes the
 * totals, updates the row with the model's id, returns RESULT_OK and closes the screen. The order
 * fill, then bind, then the optional auto-open matters: initial checks happen before any listener
 * exists, and callOnClick needs the listeners already attached.
 */
package com.dalbetra.food.calories.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.graphics.Color
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.entity.DayKcalModel
import com.dalbetra.food.calories.util.DataProvider
import f.a.a.a.c
import org.litepal.LitePal

class PersonalInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_personal_info
    /**
     * Set only from the "DayKcalModel" extra. When that extra is missing or of another type,
     * initView finishes before any member that reads this field is called.
     */
    private lateinit var dayKcalModel: DayKcalModel

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("编辑信息")
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        // This local shadows the field; the `is` check rejects both a missing extra (null) and a
        // value of another type.
        val dayKcalModel = intent.getSerializableExtra("DayKcalModel")
        if (dayKcalModel is DayKcalModel) {
            this.dayKcalModel = dayKcalModel
        } else {
            finish()
            return
        }

        // The save button is only added after the model is known to exist, so saveChanges never
        // runs on an unset field.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addRightTextButton("保存", R.id.top_bar_right_text)
            .setOnClickListener { saveChanges() }
        fillViews()
        bindListeners()

        // Optional shortcut: 1 opens the current-weight picker and 2 opens the target-weight
        // picker at once. Any other value, including the default 0, opens nothing. This must stay
        // after bindListeners, because callOnClick only fires a listener that is already set.
        when (intent.getIntExtra("type", 0)) {
            1 -> findViewById<TextView>(ViewIds.tv_personal_info2).callOnClick()
            2 -> findViewById<TextView>(ViewIds.tv_personal_info3).callOnClick()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fillViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("编辑${this.dayKcalModel.day}的信息")
        // Only isMan == 1 checks a button here; for any other value the group keeps whatever the
        // layout declares. No listener is bound yet, so this does not write back into the model.
        if (this.dayKcalModel.isMan == 1) {
            findViewById<RadioButton>(ViewIds.rb_personal_info1).isChecked = true
        }
        findViewById<TextView>(ViewIds.tv_personal_info1).text = "${this.dayKcalModel.age} 岁"
        findViewById<TextView>(ViewIds.tv_personal_info2).text = "${this.dayKcalModel.currentWeight} kg"
        findViewById<TextView>(ViewIds.tv_personal_info3).text = "${this.dayKcalModel.targetWeight} kg"
        // Exact float equality against the same four constants that the rg_activity listener
        // writes. For example, 1.3f checks rb_personal_info4, which maps back to 1.3f. Any other
        // stored value leaves the group as the layout sets it.
        when (this.dayKcalModel.coefficient) {
            1.2f -> findViewById<RadioButton>(ViewIds.rb_personal_info3).isChecked = true
            1.3f -> findViewById<RadioButton>(ViewIds.rb_personal_info4).isChecked = true
            1.6f -> findViewById<RadioButton>(ViewIds.rb_personal_info5).isChecked = true
            2.0f -> findViewById<RadioButton>(ViewIds.rb_personal_info6).isChecked = true
        }
    }

    private fun bindListeners() {
        // Changes made here only alter the in-memory model. Leaving with the back button discards
        // them, because only saveChanges writes to the database.
        findViewById<RadioGroup>(ViewIds.rg_gender).setOnCheckedChangeListener { _, checkedId ->
            dayKcalModel.isMan = when (checkedId) {
                R.id.rb_personal_info1 -> 1  //男
                else -> 0  //女
            }
        }
        // Any checked id other than the three listed, including rb_personal_info6, stores 2f.
        findViewById<RadioGroup>(ViewIds.rg_activity).setOnCheckedChangeListener { _, checkedId ->
            dayKcalModel.coefficient = when (checkedId) {
                R.id.rb_personal_info3 -> 1.2f
                R.id.rb_personal_info4 -> 1.3f
                R.id.rb_personal_info5 -> 1.6f
                else -> 2f
            }
        }
        findViewById<TextView>(ViewIds.tv_personal_info1).setOnClickListener { showAgePicker() }
        findViewById<TextView>(ViewIds.tv_personal_info2).setOnClickListener { showCurrentWeightPicker() }
        findViewById<TextView>(ViewIds.tv_personal_info3).setOnClickListener { showTargetWeightPicker() }
    }

    /**
     * Offers ages "10" to "60", which is 51 entries, stored as strings.
     */
    private fun showAgePicker() {
        val list = mutableListOf<String>()
        for (i in 10..60) {
            list.add(i.toString())
        }
        c(this, list).apply {
            s("年龄")
            w(true)

            z(Color.BLACK)
            x(Color.parseColor("#B2B2B2"))
            q(Color.parseColor("#999999"))
            r(Color.BLACK)
            t(Color.parseColor("#B2B2B2"))
            y(0f)
            A(16)

            K(dayKcalModel.age.toString())
            L(object : c.a() {
                @SuppressLint("SetTextI18n")
                override fun c(index: Int, item: String) {
                    // Every item comes from the numeric list built above, so toInt cannot fail
                    // here. The label is refreshed with the same format that fillViews uses.
                    dayKcalModel.age = item.toInt()
                    findViewById<TextView>(ViewIds.tv_personal_info1).text = "${dayKcalModel.age} 岁"
                }
            })
            j()
        }
    }

    /**
     * Same pattern as the age picker, with weights from "30" to "150" (121 entries).
     */
    private fun showCurrentWeightPicker() {
        val list = mutableListOf<String>()
        for (i in 30..150) {
            list.add(i.toString())
        }
        c(this, list).apply {
            s("当前体重")
            w(true)

            z(Color.BLACK)
            x(Color.parseColor("#B2B2B2"))
            q(Color.parseColor("#999999"))
            r(Color.BLACK)
            t(Color.parseColor("#B2B2B2"))
            y(0f)
            A(16)

            K(dayKcalModel.currentWeight.toString())
            L(object : c.a() {
                @SuppressLint("SetTextI18n")
                override fun c(index: Int, item: String) {
                    dayKcalModel.currentWeight = item.toInt()
                    findViewById<TextView>(ViewIds.tv_personal_info2).text = "${dayKcalModel.currentWeight} kg"
                }
            })
            j()
        }
    }

    /**
     * Same list and flow as the current-weight picker; only the title, preset value, field and
     * label differ.
     */
    private fun showTargetWeightPicker() {
        val list = mutableListOf<String>()
        for (i in 30..150) {
            list.add(i.toString())
        }
        c(this, list).apply {
            s("目标体重")
            w(true)

            z(Color.BLACK)
            x(Color.parseColor("#B2B2B2"))
            q(Color.parseColor("#999999"))
            r(Color.BLACK)
            t(Color.parseColor("#B2B2B2"))
            y(0f)
            A(16)

            K(dayKcalModel.targetWeight.toString())
            L(object : c.a() {
                @SuppressLint("SetTextI18n")
                override fun c(index: Int, item: String) {
                    dayKcalModel.targetWeight = item.toInt()
                    findViewById<TextView>(ViewIds.tv_personal_info3).text = "${dayKcalModel.targetWeight} kg"
                }
            })
            j()
        }
    }

    private fun saveChanges() {
        // The total is recomputed from the edited fields before saving, so it always matches the
        // values written alongside it.
        dayKcalModel.total = DataProvider.calculateTotal(dayKcalModel)
        // The keys must match DayKcalModel's column names. Columns not listed here, such as day
        // and consume, keep their stored values.
        val values = ContentValues()
        values.put("isMan", dayKcalModel.isMan)
        values.put("age", dayKcalModel.age)
        values.put("currentWeight", dayKcalModel.currentWeight)
        values.put("targetWeight", dayKcalModel.targetWeight)
        values.put("coefficient", dayKcalModel.coefficient)
        values.put("total", dayKcalModel.total)
        // surplus is derived rather than edited; for example, total 2000 with consume 1500 stores
        // 500.
        values.put("surplus", dayKcalModel.total - dayKcalModel.consume)
        LitePal.update(DayKcalModel::class.java, values, dayKcalModel.id)
        // Tells the calling screen the record changed, so it can reload.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
