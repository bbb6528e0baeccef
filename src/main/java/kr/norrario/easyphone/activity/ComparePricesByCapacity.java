/*
 * Compares two offers by price per unit of capacity and marks the cheaper one. Each of the four
 * EditText fields gets its own PriceTextWatcher, and all four share one editor-action listener and
 * one click listener, each built with a reference to this activity. compareCapacity parses the
 * fields, divides each price by its capacity, tints the two input rows, sets the indicator image,
 * writes both unit prices and reveals the result area. onCreate focuses the first price field and
 * posts a delayed ShowPriceKeyboardRunnable; onPause hides the keyboard from every field.
 */
package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.util.AppUtils;

/**
 * Capacity 와 가격을 입력해서 어느 걸 사는 것이 이익인지 체크한다.
 */
public class ComparePricesByCapacity extends Activity {

    // view components
    private TextView titleText;

    /**
     * These are the two input rows; compareCapacity recolours their backgrounds to show which
     * offer wins.
     */
    LinearLayout layoutFirst;
    LinearLayout layoutSecond;

    EditText priceOneEdit;
    EditText capacityOneEdit;
    EditText priceTwoEdit;
    EditText capacityTwoEdit;

    LinearLayout resultLayout;
    private TextView resultText1, resultText2;
    private ImageView cheapIcon;

    private ImageButton compareButton, resetButton;

    String pendingText;

    /**
     * Each field gets its own watcher instance bound to that EditText, so a watcher knows which
     * field it belongs to.
     */
    private TextWatcher createWatcher(EditText txtEdt) {
        return new PriceTextWatcher(this, txtEdt);
    }

    private TextView.OnEditorActionListener editorActionListener = new CompareEditorActionListener(this);

    private View.OnClickListener clickListener = new CompareClickListener(this);

    /**
     * Does nothing unless all four fields hold numbers. An empty field leaves the previous result
     * on screen.
     */
    final void compareCapacity() {
        // 값들을 읽어들인다.

        // 기본적으로 각각의 값들이 입력되었는지를 체크한다.
        if ((priceOneEdit.getText() != null && priceOneEdit.length() > 0)
                && (capacityOneEdit.getText() != null && capacityOneEdit.length() > 0)
                && (priceTwoEdit.getText() != null && priceTwoEdit.length() > 0)
                && (capacityTwoEdit.getText() != null && capacityTwoEdit.length() > 0)) {

        } else {
            return;
        }

        // Grouping commas are stripped before parsing, so "1,500" parses as 1500. A field that is
        // not a number, such as a lone ".", is ignored like an empty one.
        float fPriceOne, fCapacityOne, fPriceTwo, fCapacityTwo;
        // All four parses share one try block, so a single bad field stops the comparison even
        // when the other three are valid.
        try {
            fPriceOne = Float.parseFloat(priceOneEdit.getText().toString().replaceAll(",", ""));
            fCapacityOne = Float.parseFloat(capacityOneEdit.getText().toString()
                    .replaceAll(",", ""));
            fPriceTwo = Float.parseFloat(priceTwoEdit.getText().toString().replaceAll(",", ""));
            fCapacityTwo = Float.parseFloat(capacityTwoEdit.getText().toString().replaceAll(",",
                    ""));
        } catch (NumberFormatException e) {
            return;
        }

        // 값을 계산한다.
        // 용량 단위당 가격을 구한다.
        float unitPriceOne = fPriceOne / fCapacityOne;
        float unitPriceTwo = fPriceTwo / fCapacityTwo;

        // The lower unit price wins. For example, 3,000 for 500 gives 6.0 and 5,000 for 1,000
        // gives 5.0, so the second branch runs: the second row turns translucent green and the
        // first translucent red.
        if (unitPriceOne < unitPriceTwo) {
            layoutFirst.setBackgroundColor(0x4400FF00);
            layoutSecond.setBackgroundColor(0x44FF0000);
            cheapIcon.setImageResource(R.drawable.icon_indicator_1);
        } else if (unitPriceOne > unitPriceTwo) {
            layoutFirst.setBackgroundColor(0x44FF0000);
            layoutSecond.setBackgroundColor(0x4400FF00);
            cheapIcon.setImageResource(R.drawable.icon_indicator_2);
        } else {
            // A tie marks both rows green and clears the indicator image.
            layoutFirst.setBackgroundColor(0x4400FF00);
            layoutSecond.setBackgroundColor(0x4400FF00);
            cheapIcon.setImageBitmap(null);
        }

        // Uses the raw float string rather than formatNumber, so results show without grouping,
        // for example 6.0 or 0.33333334.
        resultText1.setText(unitPriceOne + "");
        resultText2.setText(unitPriceTwo + "");

        // Visibility is set only after a successful comparison; the early return paths leave the
        // result area as it was.
        resultLayout.setVisibility(View.VISIBLE);
    }

    final void focusPriceField() {
        // 가격 필드에 커서 주고 키보드를 열어준다.
        priceOneEdit.requestFocus();
        // The Handler is created on the UI thread in onCreate, so the runnable runs on that thread
        // about 500 ms after focus is requested.
        new Handler().postDelayed(new ShowPriceKeyboardRunnable(this), 500);
    }

    /**
     * The pattern #,##0.# groups thousands and keeps at most one decimal digit: 1234.56 formats as
     * 1,234.6 and 5.0 as 5.
     */
    public String formatNumber(double value) {
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_prices_by_capacity);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getText(R.string.act_title_compare_prices_by_capacity));

        // 뒤로Back버튼
        Button leftButton = (Button) findViewById(R.id.btn_titlebar_left);
        leftButton.setText(getResources().getText(R.string.titlebar_back));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickListener);

        // 레이아웃들..
        layoutFirst = (LinearLayout) findViewById(R.id.layout_1);
        layoutSecond = (LinearLayout) findViewById(R.id.layout_2);

        priceOneEdit = (EditText) findViewById(R.id.et_price_1);
        // Watchers are created here rather than at field initialization because each one needs its
        // EditText, which exists only after findViewById.
        priceOneEdit.addTextChangedListener(createWatcher(priceOneEdit));
        priceOneEdit.setOnEditorActionListener(editorActionListener);
        capacityOneEdit = (EditText) findViewById(R.id.et_capacity_1);
        capacityOneEdit.addTextChangedListener(createWatcher(capacityOneEdit));
        capacityOneEdit.setOnEditorActionListener(editorActionListener);
        priceTwoEdit = (EditText) findViewById(R.id.et_price_2);
        priceTwoEdit.addTextChangedListener(createWatcher(priceTwoEdit));
        priceTwoEdit.setOnEditorActionListener(editorActionListener);
        capacityTwoEdit = (EditText) findViewById(R.id.et_capacity_2);
        capacityTwoEdit.addTextChangedListener(createWatcher(capacityTwoEdit));
        capacityTwoEdit.setOnEditorActionListener(editorActionListener);

        compareButton = (ImageButton) findViewById(R.id.btn_compare);
        compareButton.setOnClickListener(clickListener);

        resetButton = (ImageButton) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(clickListener);

        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        resultText1 = (TextView) findViewById(R.id.tv_result_1);
        resultText2 = (TextView) findViewById(R.id.tv_result_2);
        cheapIcon = (ImageView) findViewById(R.id.iv_cheap_result);

        // 가격 필드에 커서 주고 키보드를 열어준다.
        this.focusPriceField();
    }

    @Override
    protected void onPause() {
        // 키보드를 내린다.
        AppUtils.hideKeyboard(this, priceOneEdit);
        // Called once per field before super.onPause, since any of the four fields may hold focus
        // and own the keyboard.
        AppUtils.hideKeyboard(this, capacityOneEdit);
        AppUtils.hideKeyboard(this, priceTwoEdit);
        AppUtils.hideKeyboard(this, capacityTwoEdit);
        super.onPause();
    }

}
