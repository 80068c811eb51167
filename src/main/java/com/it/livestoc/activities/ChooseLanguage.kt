/*
 * Lets the user pick an app language from a two-column grid and saves the choice. onCreate builds
 * the list from two parallel string-array resources, unless a saved list of matching size exists,
 * and then initViews hands that list to LanguageAdapter. On submit, the adapter's whole list and
 * the first selected entry's code are saved, the locale is applied, and LivestocCordinateLayout
 * starts as a new task. setLanguauge offers the same save-and-apply step as a view callback.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.it.livestoc.R
import com.it.livestoc.adapter.LanguageAdapter
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.setLocale
import com.it.livestoc.showSnackTop
import com.it.livestoc.utils.getLangugaeList
import com.it.livestoc.utils.saveLangugaeList
import com.it.livestoc.utils.saveLanguage
import com.it.livestoc.views.ChooseLanguageView
import kotlinx.android.synthetic.main.choose_prefer_lang.*
import java.util.ArrayList

class ChooseLanguage : BaseActivity(), View.OnClickListener, ChooseLanguageView{

    internal lateinit var navTitles: Array<String>
    internal lateinit var language_code: Array<String>
    private lateinit var langAdap: LanguageAdapter
    private lateinit var languageList:ArrayList<LanguageModel>

    /**
     * Only the code is saved here; the stored list is left unchanged, unlike on the submit path.
     */
    override fun setLanguauge(languageModel: LanguageModel) {
        saveLanguage(languageModel.lang_code)
        setLocale()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navTitles = resources.getStringArray(R.array.languageName)
        language_code = resources.getStringArray(R.array.language_code)
        languageList= getLangugaeList()
        if(languageList.size==0){
            addLanguages()
        }else{
            // A saved list is reused only when its size equals the resource array's size. For
            // example, 5 saved entries against 6 titles rebuilds all six entries, unselected.
            if(languageList.size!=navTitles.size){
                addLanguages()
            }
        }
        // The layout must be set before initViews touches the synthetic view references, and
        // languageList must already be filled by then.
        setContentView(R.layout.choose_prefer_lang)
        initViews()

    }



    private fun addLanguages() {
        languageList.clear()
        for (i in navTitles.indices) {
            // Ids are one-based strings, so the third title gets "3", and each entry starts
            // unselected. language_code must be at least as long as navTitles, or the indexing
            // throws.
            languageList.add(LanguageModel("" + (i + 1), navTitles[i],language_code[i], false))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.select_language)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recycler_lang.layoutManager = mLayoutManager
        langAdap = LanguageAdapter(this,1)
        recycler_lang.adapter = langAdap
        recycler_lang.setHasFixedSize(true)
        recycler_lang.isNestedScrollingEnabled = false
        recycler_lang.itemAnimator = DefaultItemAnimator()
        recycler_lang.visibility = View.VISIBLE
        if(languageList.size>0){
            langAdap.addingList(languageList)
        }
    }

    override fun onClick(p0: View?) {
      when(p0?.id){
          R.id.img_header_back ->{
              this.onBackPressed()
          }
          R.id.btn_submit ->{
              if(langAdap.selectedList.size>0){
                  // Saving the adapter's full list keeps each entry's selection state for the next
                  // onCreate.
                  saveLangugaeList(langAdap.getActualData())
                  saveLanguage(langAdap.selectedList[0].lang_code)
                  setLocale()
                  val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                  // CLEAR_TASK together with NEW_TASK makes the target the root of a fresh task,
                  // so pressing back does not return to this screen.
                  intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                          Intent.FLAG_ACTIVITY_NEW_TASK
                  startActivity(intent)
              }else{
                  showSnackTop(ll_parent,getString(R.string.please_choose_language),false)
              }
          }
      }
    }

}
