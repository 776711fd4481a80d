/*
 * Shows a white screen with a fixed block of two rows of grey, hard-coded label chips, and asks
 * the view model to load its data each time the view is built. getInstance stores the title in the
 * arguments, and data reads it back. onCreateView builds the whole tree with Anko's UI builder and
 * returns its root. labelAdapter makes one label holder per request, each tied to this fragment.
 */
package cn.taldevan.rma.view.base.home.yrdz.market

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment

import mtp.polymer.com.autowidget.adapter.BaseAdapter

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The title arrives through getInstance and is kept in the arguments and read back only into
 * data; nothing else in this class reads it.
 */
class YrdzMarketFragment : BaseFragment<YrdzMarketViewModel>(){

    companion object {
        /**
         * Keeps the title in the arguments, so a fragment the system recreates gets it back.
         */
        fun getInstance(title:String): YrdzMarketFragment {
            // The "data" key must match the key read in data. If one of them changes alone, data
            // comes back null.
            return YrdzMarketFragment().apply { arguments = Bundle().apply { putString("data", title) } }
        }
    }

    /**
     * This is read once, on first access, and cached. It is null when the fragment has no
     * arguments or the key is missing. Later changes to the arguments are not seen.
     */
    val data: String? by lazy { arguments?.getString("data") }

    /**
     * This field is created along with the fragment. Its factory lambda ignores both of its
     * parameters, so every call builds a new YrdzMarketLabelViewHolder that holds a reference back
     * to this fragment.
     */
    val labelAdapter = BaseAdapter<String, YrdzMarketLabelViewHolder>(
        { _, _ -> YrdzMarketLabelViewHolder(this@YrdzMarketFragment) }
    )


    /**
     * This runs each time the fragment's view is created, not only once per fragment. Everything
     * below, the setDataList call included, repeats whenever the view is rebuilt.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return UI {
            // This is called before any view is built. Whatever it does to the view model happens
            // again on every view creation.
            viewModel.setDataList()

            verticalLayout {
                // The white color resource is loaded as a drawable and used as the background of
                // the outermost layout.
                background = resources.getDrawable(R.color.white)

                // The block has a fixed height of 250 units and holds two rows of 75 units each.
                // That uses 150 units, so about 100 units stay empty below the second row.
                verticalLayout {
                    // A horizontal LinearLayout does not wrap. Each label added here makes this
                    // row wider instead of starting a new line.
                    linearLayout {
                        // Vertical centering places each 48-unit label inside the 75-unit row.
                        // That leaves (75 - 48) / 2 = 13.5 units above and below it.
                        gravity = Gravity.CENTER_VERTICAL

                        // The width is wrapContent plus 25 units of padding on each side, so each
                        // chip is its text width plus 50 units. The 20-unit start margin sits
                        // before every chip, the first one included.
                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "ABC"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "ABS高胶粉"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "AS(SAN)"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "EPS"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "CA"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "EAA"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                    }.lparams(matchParent, 75.autoSize())

                    // The second row uses the same chip style and spacing as the first, with five
                    // labels instead of six. Its 75-unit height starts right below the first row.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "EVA"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "GPPS"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "HDPE"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "K(Q)胶"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                        // This is the last chip in the second row. Adding another here widens the
                        // row, since nothing moves it to a new line.
                        textView {
                            setPadding(25.autoSize(), 0, 25.autoSize(), 0)
                            text = "HIPS"
                            setTextSizeAuto(29)
                            setTextColorStr("#888888")
                            backgroundResource = R.drawable.yrdz_label_bg
                        }.lparams(wrapContent, 48.autoSize()) { marginStart = 20.autoSize() }

                    }.lparams(matchParent, 75.autoSize())
                }.lparams(matchParent, 250.autoSize())


            }

        }.view
    }

}
