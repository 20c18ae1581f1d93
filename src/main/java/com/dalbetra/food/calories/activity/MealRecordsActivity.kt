/*
 * Adds one meal record for the day and flag passed in the intent, closing at once if either is
 * missing. Typing a food name starts a background lookup on a remote food search page, and its
 * first result fills the amount, unit and calorie fields and sets kcalPer100g. Editing the amount
 * then recomputes calories from that rate. The add button validates the fields into record, saves
 * it, and returns it as the "MealRecordsModel" extra with RESULT_OK.
 */
package com.dalbetra.food.calories.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.entity.MealRecordsModel
import f.a.a.a.c
import org.jsoup.Jsoup
import java.net.URLEncoder

class MealRecordsActivity : BaseActivity() {
    /**
     * One record is reused across add attempts: flag and day are set once in initView, and the
     * other fields are overwritten on every validation.
     */
    private val record: MealRecordsModel = MealRecordsModel()
    /**
     * Holds the rate from the last lookup. A value of 0 means no rate is known, which stops the
     * amount watcher from recomputing calories.
     */
    private var kcalPer100g = 0f
    override fun getLayoutId(): Int {
        return R.layout.activity_meal_records
    }

    private fun fetchNutritionInfo() {
        val name = findViewById<EditText>(ViewIds.et_meal_records1).text.toString()
        if (name.isEmpty()) {
            return
        }
        // Every name change starts its own thread, so several lookups can run at once. The name
        // checks on the UI thread drop any result whose query no longer matches the name field.
        Thread {
            try {
                val doc = Jsoup.connect("http://www.boohee.com/food/search?keyword=${URLEncoder.encode(name, "UTF-8")}").get()
                val elements = doc.select("ul.food-list").select("li")
                if (elements.isEmpty()) {
                    runOnUiThread {
                        if (name != findViewById<EditText>(ViewIds.et_meal_records1).text.toString()) return@runOnUiThread
                        findViewById<EditText>(ViewIds.et_meal_records2).setText("")
                        findViewById<EditText>(ViewIds.et_meal_records3).setText("")
                        kcalPer100g = 0f
                    }
                    return@Thread
                }
                // Only the first list entry is used. Its paragraph text is split on spaces into a
                // calorie part and an amount part.
                val result = elements.get(0).select("div.text-box").select("p").text()
                val arr = result.split(" ").toTypedArray()
                runOnUiThread {
                    if (name != findViewById<EditText>(ViewIds.et_meal_records1).text.toString()) return@runOnUiThread
                    // Fewer than two parts means there is no amount section, so the fields are
                    // cleared and the rate reset, the same as when nothing is found.
                    if (arr.size < 2) {
                        findViewById<EditText>(ViewIds.et_meal_records2).setText("")
                        findViewById<EditText>(ViewIds.et_meal_records3).setText("")
                        kcalPer100g = 0f
                        return@runOnUiThread
                    }
                    // Example: "热量：52 大卡(每100克)" splits into "热量：52" and "大卡(每100克)", so the unit
                    // label becomes 克, the amount field 100 and the calorie field 52.
                    findViewById<TextView>(ViewIds.tv_meal_records).setText(
                        if (arr[1].contains("克")) "克" else "毫升"
                    )
                    findViewById<EditText>(ViewIds.et_meal_records2)
                        .setText(
                            arr[1].replace("大卡(每", "").replace("克)", "")
                                .replace("毫升)", "")
                        )
                    // The calorie field is set after the amount field because setting the amount
                    // fires its watcher, which may write calories from the previous rate. This
                    // line then overwrites that value with the looked-up one.
                    findViewById<EditText>(ViewIds.et_meal_records3).setText(
                        arr[0].replace("热量：", "")
                    )
                    // The rate is read back from the field just set, so non-numeric text leaves it
                    // at 0 and turns recomputation off.
                    kcalPer100g = findViewById<EditText>(
                        ViewIds.et_meal_records3
                    ).text.toString().toFloatOrNull() ?: 0f
                }
            } catch (e: Exception) {
                e.printStackTrace()
                kcalPer100g = 0f
            }
        }.start()
    }

    /**
     * Copies the fields into record in order and stops at the first invalid one, showing that
     * field's hint as a toast. On failure, record is left partly updated.
     */
    private fun validateInput(): Boolean {
        record.setTitle(findViewById<EditText>(ViewIds.et_meal_records1).text.toString())
        if (record.getTitle() == null || record.getTitle()!!.isEmpty()) {
            Toast.makeText(this, findViewById<EditText>(ViewIds.et_meal_records1).hint, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        record.setAmounts(findViewById<EditText>(ViewIds.et_meal_records2).text.toString())
        if (record.getAmounts() == null || record.getAmounts()!!.isEmpty()) {
            Toast.makeText(this, findViewById<EditText>(ViewIds.et_meal_records2).hint, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        // The suffix comes from the unit label: 克 gives "g" and anything else gives "ml", so 150
        // with 克 is stored as "150g".
        record.setAmounts(
            record.getAmounts() + if (findViewById<TextView>(
                    ViewIds.tv_meal_records
                ).text.toString() == "克"
            ) "g" else "ml"
        )
        val str = findViewById<EditText>(ViewIds.et_meal_records3).text.toString()
        if (str.toFloatOrNull() == null) {
            Toast.makeText(this, findViewById<EditText>(ViewIds.et_meal_records3).hint, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        // Adding 0.5 before truncating rounds non-negative values to the nearest integer, so 52.6
        // becomes 53.
        record.setKcal((str.toFloat() + 0.5).toInt())
        return true
    }

    private fun bindListeners() {
        this.findViewById<EditText>(ViewIds.et_meal_records1).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                fetchNutritionInfo()
            }
        })
        findViewById<EditText>(ViewIds.et_meal_records2).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val textStr =
                    findViewById<EditText>(ViewIds.et_meal_records2).text.toString()
                // Recomputing needs a numeric amount and a positive rate from a lookup. Otherwise
                // the calorie field is left for manual entry.
                if (textStr.toFloatOrNull() == null || kcalPer100g <= 0) {
                    return
                }
                // Calories scale linearly from the rate and are rounded half up. For example,
                // amount 130 at rate 52 gives 130/100*52 = 67.6, plus 0.5 is 68.1, stored as 68.
                findViewById<EditText>(ViewIds.et_meal_records3).setText(
                    ((textStr.toFloat() / 100 * kcalPer100g + 0.5).toInt()).toString()
                )
            }
        })
        findViewById<TextView>(ViewIds.tv_meal_records).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val picker = c(
                    this@MealRecordsActivity,
                    listOf("克", "毫升")
                )
                picker.s("食用量单位")
                picker.w(true)
                picker.z(Color.BLACK)
                picker.x(Color.parseColor("#B2B2B2"))
                picker.q(Color.parseColor("#999999"))
                picker.r(Color.BLACK)
                picker.t(Color.parseColor("#B2B2B2"))
                picker.y(0f)
                picker.A(16)
                // The picker starts on the current label text, and callback c writes the chosen
                // item back into that label, which later decides the g or ml suffix.
                picker.K(findViewById<TextView>(ViewIds.tv_meal_records).text.toString())
                picker.L(object : c.a() {
                    override fun c(index: Int, item: String) {
                        findViewById<TextView>(ViewIds.tv_meal_records).text =
                            item
                    }
                })
                picker.j()
            }
        })
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!validateInput()) {
                    return
                }
                // record is saved before it goes into the result intent, so the caller gets the
                // same record that was stored.
                record.save()
                Toast.makeText(this@MealRecordsActivity, "添加成功！", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.putExtra("MealRecordsModel", record)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        record.setFlag(intent.getIntExtra("flag", 0))
        record.setDay(intent.getStringExtra("day"))
        if (record.getFlag() == 0 || record.getDay() == null || record.getDay()!!.isEmpty()) {
            finish()
            return
        }
        bindListeners()
    }
}
