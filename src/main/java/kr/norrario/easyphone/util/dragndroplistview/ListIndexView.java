/*
 * Draws a vertical strip of index letters next to a contact list and scrolls that list to the
 * touched letter. setListView must run first, because it stores the list, takes the adapter as the
 * SectionIndexer and builds the letters that onDraw and onTouchEvent read. The letters are built
 * only there, so adapter changes show up only after another call.
 */
package kr.norrario.easyphone.util.dragndroplistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;

import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.util.AppUtils;

public class ListIndexView extends View {
    private ListView   listView      = null;
    private char[]     sectionLetters  = null;
    private SectionIndexer sectionIndexer = null;

    public ListIndexView(Context context) {
        super(context);
        
        init();
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ListIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setBackgroundColor(0x44FFFFFF);
    }

    private void buildSectionLetters() {
    	if(listView != null) {
    		ArrayList<String> sectionLetterList = new ArrayList<String>();
	        int count = listView.getAdapter().getCount();
	
	        for (int i = 0; i < count; i++) {
	            Object itemObject = listView.getAdapter().getItem(i);
	            if (itemObject != null && itemObject instanceof ContactEntry) {
	                ContactEntry entry = (ContactEntry) itemObject;
	                
	                String sectionLetter = AppUtils.getSectionLetter(entry.getName());
	                // Each letter is kept once, in the order its first entry appears, and entries
	                // that are not ContactEntry add nothing.
	                if(sectionLetterList.isEmpty()) {
	                	sectionLetterList.add(sectionLetter);
	                } else {
	                	if(!sectionLetterList.contains(sectionLetter)) {
	                		sectionLetterList.add(sectionLetter);
	                	}
	                }
	            }
	        }
	        
	        sectionLetters = new char[sectionLetterList.size()];
	        for(int i=0; i<sectionLetterList.size(); i++) {
	        	// Each letter string from getSectionLetter is one character, so index 0 holds all
	        	// of it.
	        	sectionLetters[i] = sectionLetterList.get(i).charAt(0);
	        }
    	}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        float widthCenter = getMeasuredWidth() / 2;
        // The height is split into length + 1 slots, and letter i sits with its baseline at the
        // bottom of slot i. For example, a height of 600 with 5 letters gives slots of 100 and
        // baselines from 100 to 500.
        float slotHeight = getMeasuredHeight() / (sectionLetters.length + 1);

        for (int i = 0; i < sectionLetters.length; i++) {
            canvas.drawText(String.valueOf(sectionLetters[i]), widthCenter, slotHeight + i * slotHeight, paint);
        }
        super.onDraw(canvas);
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        final int sectionHeight = getMeasuredHeight() / (sectionLetters.length + 1);
        // This uses the same slot height as onDraw: y 250 gives slot 2, and y 590 gives 5, which
        // is clamped to 4.
        int titlePosition = (int) event.getY() / sectionHeight;

        if (titlePosition >= sectionLetters.length) {
            titlePosition = sectionLetters.length - 1;
        } else if (titlePosition < 0) {
            titlePosition = 0;
        }

        // With no letters there is no section to jump to.
        if (sectionLetters.length > 0
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            if(sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            
            // The section argument is the letter's char value widened to int, not its index, and
            // -1 leaves the list unmoved.
            int position = sectionIndexer.getPositionForSection(sectionLetters[titlePosition]);
            if (position != -1) {
                listView.setSelection(position);
            }
        }

        // Consuming every event keeps later MOVE events arriving while the finger slides along the
        // strip.
        return true;
    }

	public void setListView(ListView listView) {
	    this.listView = listView;
	    sectionIndexer = (SectionIndexer) listView.getAdapter();
	    buildSectionLetters();
	}
}
