/*
 * Shows a sticker picker with thirteen groups, one group at a time in a grid, and reports the
 * drawable resource id of the tapped sticker to a listener the host supplies. onCreateView
 * inflates the layout, fills the grid with the first group, wires the thirteen group buttons to
 * onClick and shows only the first marker. onClick swaps the grid's adapter and the visible marker
 * and records the choice in selectedGroup, which the grid's item handler later reads to choose
 * which array to index. A grid tap calls stickerOnClick and a released back key calls
 * stickerOnCancel, and each path then removes this fragment through the activity's
 * FragmentManager. The listener may be left unset, in which case the fragment still closes but
 * reports nothing.
 */
package com.evnonex.watermark;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class StickerFragment extends Fragment implements View.OnClickListener{
	
	//Sticker group selection buttons
	private ImageView groupButton1;
	private ImageView groupButton2;
	private ImageView groupButton3;
	private ImageView groupButton4;
	private ImageView groupButton5;
	private ImageView groupButton6;
	private ImageView groupButton7;
	private ImageView groupButton8;
	private ImageView groupButton9;
	private ImageView groupButton10;
	private ImageView groupButton11;
	private ImageView groupButton12;
	private ImageView groupButton13;
	
	//Markers for sticker group selection buttons
	private View marker1;
	/**
	 * On every path that sets selectedGroup, exactly one of these thirteen markers is set VISIBLE,
	 * the one whose number equals the group, and the other twelve are set GONE.
	 */
	private View marker2;
	private View marker3;
	private View marker4;
	private View marker5;
	private View marker6;
	private View marker7;
	private View marker8;
	private View marker9;
	private View marker10;
	private View marker11;
	private View marker12;
	private View marker13;
	
	/**
	 * Assigned in onCreateView. onClick replaces its adapter on each group tap, which works
	 * because the buttons that call onClick are wired in that same method after this field is set.
	 */
	private GridView gridView;
	
	/**
	 * Null until setOnStickerGridClickListner is called. Both places that use it check for null
	 * first, so the picker opens and closes without a host callback.
	 */
	private StickerGridClickListner listener;
	
	/**
	 * Each group array lists drawable ids in the order the grid shows them, so a tapped grid
	 * position is used directly as the array index. This is group 1, with 16 entries, which gives
	 * positions 0 to 15.
	 */
	private int[] birthdayStickers = {R.drawable.birthday01,R.drawable.birthday02,R.drawable.birthday03,R.drawable.birthday04,
			R.drawable.birthday05,R.drawable.birthday06,R.drawable.birthday07,R.drawable.birthday08,R.drawable.birthday09,R.drawable.birthday10,
			R.drawable.birthday11,R.drawable.birthday12,R.drawable.birthday13,R.drawable.birthday14,R.drawable.birthday15,R.drawable.birthday16};
	
	/**
	 * Group 2, with 22 entries. Group numbers 1 to 13 follow the order in which these arrays are
	 * declared, and they pair with the views stickerGroup1 to stickerGroup13 in onClick.
	 */
	private int[] doodleStickers = {R.drawable.doodle01,R.drawable.doodle02,R.drawable.doodle03,R.drawable.doodle04,
			R.drawable.doodle05,R.drawable.doodle06,R.drawable.doodle07,R.drawable.doodle08,R.drawable.doodle09,R.drawable.doodle10,
			R.drawable.doodle11,R.drawable.doodle12,R.drawable.doodle13,R.drawable.doodle14,R.drawable.doodle15,R.drawable.doodle16,
			R.drawable.doodle17,R.drawable.doodle18,R.drawable.doodle19,R.drawable.doodle20,R.drawable.doodle21,R.drawable.doodle22};
	
	/**
	 * Group 3, with 22 entries.
	 */
	private int[] emotionStickers = {R.drawable.emotion01,R.drawable.emotion02,R.drawable.emotion03,R.drawable.emotion04,
			R.drawable.emotion05,R.drawable.emotion06,R.drawable.emotion07,R.drawable.emotion08,R.drawable.emotion09,R.drawable.emotion10,
			R.drawable.emotion11,R.drawable.emotion12,R.drawable.emotion13,R.drawable.emotion14,R.drawable.emotion15,R.drawable.emotion16,
			R.drawable.emotion17,R.drawable.emotion18,R.drawable.emotion19,R.drawable.emotion20,R.drawable.emotion21,R.drawable.emotion22};
	
	/**
	 * Group 4, with 18 entries.
	 */
	private int[] loveStickers = {R.drawable.love01,R.drawable.love02,R.drawable.love03,R.drawable.love04,
			R.drawable.love05,R.drawable.love06,R.drawable.love07,R.drawable.love08,R.drawable.love09,R.drawable.love10,
			R.drawable.love11,R.drawable.love12,R.drawable.love13,R.drawable.love14,R.drawable.love15,R.drawable.love16,
			R.drawable.love17,R.drawable.love18};
	
	/**
	 * Group 5, with 22 entries.
	 */
	private int[] textStickers = {R.drawable.text_sticker01,R.drawable.text_sticker02,R.drawable.text_sticker03,R.drawable.text_sticker04,
			R.drawable.text_sticker05,R.drawable.text_sticker06,R.drawable.text_sticker07,R.drawable.text_sticker08,R.drawable.text_sticker09,R.drawable.text_sticker10,
			R.drawable.text_sticker11,R.drawable.text_sticker12,R.drawable.text_sticker13,R.drawable.text_sticker14,R.drawable.text_sticker15,R.drawable.text_sticker16,
			R.drawable.text_sticker17,R.drawable.text_sticker18,R.drawable.text_sticker19,R.drawable.text_sticker20,R.drawable.text_sticker21,R.drawable.text_sticker22};
	
	/**
	 * Group 6, with 22 entries.
	 */
	private int[] weddingStickers = {R.drawable.wedding01,R.drawable.wedding02,R.drawable.wedding03,R.drawable.wedding04,
			R.drawable.wedding05,R.drawable.wedding06,R.drawable.wedding07,R.drawable.wedding08,R.drawable.wedding09,R.drawable.wedding10,
			R.drawable.wedding11,R.drawable.wedding12,R.drawable.wedding13,R.drawable.wedding14,R.drawable.wedding15,R.drawable.wedding16,
			R.drawable.wedding17,R.drawable.wedding18,R.drawable.wedding19,R.drawable.wedding20,R.drawable.wedding21,R.drawable.wedding22};
	
	/**
	 * Group 7, with 23 entries.
	 */
	private int[] snap1Stickers = {R.drawable.snap1_1, R.drawable.snap1_2, R.drawable.snap1_3, R.drawable.snap1_4, R.drawable.snap1_5, 
			R.drawable.snap1_6, R.drawable.snap1_7, R.drawable.snap1_8, R.drawable.snap1_9, R.drawable.snap1_10, 
			R.drawable.snap1_11, R.drawable.snap1_12, R.drawable.snap1_13, R.drawable.snap1_14, R.drawable.snap1_15, 
			R.drawable.snap1_16,R.drawable.snap1_17,R.drawable.snap1_18,R.drawable.snap1_19,R.drawable.snap1_20,
			R.drawable.snap1_21,R.drawable.snap1_22,R.drawable.snap1_23};
	
	/**
	 * Group 8, with 25 entries, which gives positions 0 to 24.
	 */
	private int[] snap2Stickers = {R.drawable.snap2_1, R.drawable.snap2_2, R.drawable.snap2_3, R.drawable.snap2_4, R.drawable.snap2_6, 
			R.drawable.snap2_7, R.drawable.snap2_8, R.drawable.snap2_9, R.drawable.snap2_10, R.drawable.snap2_11, 
			R.drawable.snap2_12, R.drawable.snap2_13, R.drawable.snap2_14, R.drawable.snap2_15, R.drawable.snap2_16, 
			R.drawable.snap2_17,R.drawable.snap2_18,R.drawable.snap2_19,R.drawable.snap2_20,R.drawable.snap2_21,
			R.drawable.snap2_22,R.drawable.snap2_23,R.drawable.snap2_24,R.drawable.snap2_25,R.drawable.snap2_26};
	
	/**
	 * Group 9, with 10 entries.
	 */
	private int[] crownStickers = {R.drawable.crown1, R.drawable.crown2, R.drawable.crown3, R.drawable.crown5, R.drawable.crown6, 
			R.drawable.crown7, R.drawable.crown8, R.drawable.crown9, R.drawable.crown10, R.drawable.crown11};
	
	/**
	 * Group 10, with 7 entries.
	 */
	private int[] necklaceStickers = {R.drawable.nacklace1, R.drawable.nacklace2, R.drawable.nacklace3, R.drawable.nacklace4, 
			R.drawable.nacklace5, R.drawable.nacklace6, R.drawable.nacklace7};
	
	/**
	 * Group 11, with 25 entries.
	 */
	private int[] eyeStickers = {R.drawable.eye1, R.drawable.eye2, R.drawable.eye3, R.drawable.eye4, R.drawable.eye5, 
			R.drawable.eye6, R.drawable.eye7, R.drawable.eye8, R.drawable.eye9, R.drawable.eye10,
			R.drawable.eye11, R.drawable.eye12, R.drawable.eye13, R.drawable.eye14, R.drawable.eye15, 
			R.drawable.eye16, R.drawable.eye17, R.drawable.eye18, R.drawable.eye19, R.drawable.eye20,
			R.drawable.eye21, R.drawable.eye22, R.drawable.eye23, R.drawable.eye24, R.drawable.eye25};
	
	/**
	 * Group 12, with 8 entries.
	 */
	private int[] glassStickers = {R.drawable.glass1,R.drawable.glass2, R.drawable.glass3, R.drawable.glass4,
			R.drawable.glass5, R.drawable.glass6, R.drawable.glass7, R.drawable.glass8};
	
	/**
	 * Group 13, with 13 entries.
	 */
	private int[] maskStickers={R.drawable.mask1,R.drawable.mask2,R.drawable.mask3,R.drawable.mask4,R.drawable.mask5,
			R.drawable.mask6,R.drawable.mask7,R.drawable.mask8,R.drawable.mask9,R.drawable.mask10,R.drawable.mask11,
			R.drawable.mask12,R.drawable.mask13};
	
	
	/**
	 * One-based number of the group the grid shows, from 1 to 13. It starts at 1 to match the
	 * birthday adapter and marker1 set in onCreateView, and onClick changes it together with the
	 * adapter so the item handler indexes the same array the grid was built from.
	 */
	private int selectedGroup = 1;
	
	/**
	 * The key listener is attached here rather than in onCreateView because getView() returns the
	 * root view only after onCreateView has returned it, and onResume runs after that.
	 */
	@Override
    public void onResume() {
        super.onResume();

        /*
         * Backbutton pressed Fragment closed
         */
        this.getView().setFocusableInTouchMode(true);
        // A view gets key events through an OnKeyListener only while it holds focus. Making the
        // root focusable in touch mode first lets requestFocus succeed even when the user has been
        // touching the screen.
        this.getView().requestFocus();
        // Each resume installs a fresh listener that replaces the one from before, so returning to
        // this fragment several times never stacks handlers.
        this.getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back delivers both ACTION_DOWN and ACTION_UP, so acting only on the release runs
                // the cancel and removal once per press.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                	Log.i("Fragment...", "back press");
                	
                	// The host is told about the cancel before the fragment is removed, while
                	// getActivity() still returns the hosting activity.
                	if(listener!=null){
                		listener.stickerOnCancel();
                	}
                	
                	// Removal goes through a new transaction committed right away. This is the
                	// same way the grid tap closes the picker, so both exits leave the fragment
                	// detached.
                	getActivity().getFragmentManager().beginTransaction().remove(StickerFragment.this).commit();
                	
                    // Returning true consumes the back release, so the activity does not also
                    // handle it and finish or pop further.
                    return true;
                }
                // Other keys, and the back key's ACTION_DOWN, are returned unhandled so normal
                // dispatch goes on.
                return false;
            }
        });
    }
	
	/**
	 * Builds the picker view. The grid, the group buttons and the markers are looked up from the
	 * inflated root and kept in fields for onClick and the item handler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself. Passing the container still lets layout parameters from the XML apply.
		View rootView = inflater.inflate(R.layout.sticker_fragment_layout, container, false);
		
		gridView = rootView.findViewById(R.id.stickerGridView);
		// The grid opens on group 1 to agree with the initial selectedGroup value and with marker1
		// being the visible marker.
		gridView.setAdapter(new GridAdapter(birthdayStickers,getActivity()));
		
		groupButton1 = rootView.findViewById(R.id.stickerGroup1);
		groupButton2 = rootView.findViewById(R.id.stickerGroup2);
		groupButton3 = rootView.findViewById(R.id.stickerGroup3);
		groupButton4 = rootView.findViewById(R.id.stickerGroup4);
		groupButton5 = rootView.findViewById(R.id.stickerGroup5);
		groupButton6 = rootView.findViewById(R.id.stickerGroup6);
		groupButton7 = rootView.findViewById(R.id.stickerGroup7);
		groupButton8 = rootView.findViewById(R.id.stickerGroup8);
		groupButton9 = rootView.findViewById(R.id.stickerGroup9);
		groupButton10 = rootView.findViewById(R.id.stickerGroup10);
		groupButton11 = rootView.findViewById(R.id.stickerGroup11);
		groupButton12 = rootView.findViewById(R.id.stickerGroup12);
		groupButton13 = rootView.findViewById(R.id.stickerGroup13);
		
		
		// All thirteen buttons share this fragment as their click handler, and onClick tells them
		// apart by view id.
		groupButton1.setOnClickListener(this);
		groupButton2.setOnClickListener(this);
		groupButton3.setOnClickListener(this);
		groupButton4.setOnClickListener(this);
		groupButton5.setOnClickListener(this);
		groupButton6.setOnClickListener(this);
		groupButton7.setOnClickListener(this);
		groupButton8.setOnClickListener(this);
		groupButton9.setOnClickListener(this);
		groupButton10.setOnClickListener(this);
		groupButton11.setOnClickListener(this);
		groupButton12.setOnClickListener(this);
		groupButton13.setOnClickListener(this);
		
		// Turns a grid tap into a resource id by reading selectedGroup at tap time, not at adapter
		// creation. Changing groups therefore needs no new item listener.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Stays 0 if selectedGroup matched no group.
				int stickerId = 0;
				// The checks are separate ifs, but selectedGroup holds one value, so at most one
				// assigns. For example, with group 1 showing, a tap on the last cell gives
				// position 15 and stickerId becomes birthdayStickers[15], R.drawable.birthday16.
				if(selectedGroup==1){
					stickerId = birthdayStickers[position];
				}
				if(selectedGroup==2){
					stickerId = doodleStickers[position];
				}
				if(selectedGroup==3){
					stickerId = emotionStickers[position];
				}
				if(selectedGroup==4){
					stickerId = loveStickers[position];
				}
				if(selectedGroup==5){
					stickerId = textStickers[position];
				}
				if(selectedGroup==6){
					stickerId = weddingStickers[position];
				}
				if(selectedGroup==7){
					stickerId = snap1Stickers[position];
				}
				if(selectedGroup==8){
					stickerId = snap2Stickers[position];
				}
				if(selectedGroup==9){
					stickerId = crownStickers[position];
				}
				if(selectedGroup==10){
					stickerId = necklaceStickers[position];
				}
				if(selectedGroup==11){
					stickerId = eyeStickers[position];
				}
				if(selectedGroup==12){
					stickerId = glassStickers[position];
				}
				
				if(selectedGroup==13){
					stickerId = maskStickers[position];
				}

				// The id is handed over before the removal below, so the host receives the sticker
				// while this fragment is still attached.
				if(listener!=null){
					listener.stickerOnClick(stickerId);
				}
				// The picker closes after any single tap. There is no multi-select, which is also
				// why the tick button is hidden.
				getActivity().getFragmentManager().beginTransaction().remove(StickerFragment.this).commit();
				
			}
		});
		
		// Obtain handle to new Typeface item.
		Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_light.ttf");
		
		((TextView)rootView.findViewById(R.id.sticker_titleActionBar)).setText("Select a Sticker");
		((TextView)rootView.findViewById(R.id.sticker_titleActionBar)).setTypeface(myTypeface);
		
		// Hidden because a grid tap already reports the sticker and closes the picker, so this
		// screen uses no confirm step.
		rootView.findViewById(R.id.sticker_buttonTick).setVisibility(View.GONE);
		
		
		// The markers are looked up after the grid and buttons. onClick needs all thirteen to be
		// non-null, since every branch touches every marker.
		marker1 = rootView.findViewById(R.id.markerGroup1);
		marker2 = rootView.findViewById(R.id.markerGroup2);
		marker3 = rootView.findViewById(R.id.markerGroup3);
		marker4 = rootView.findViewById(R.id.markerGroup4);
		marker5 = rootView.findViewById(R.id.markerGroup5);
		marker6 = rootView.findViewById(R.id.markerGroup6);
		marker7 = rootView.findViewById(R.id.markerGroup7);
		marker8 = rootView.findViewById(R.id.markerGroup8);
		marker9 = rootView.findViewById(R.id.markerGroup9);
		marker10 = rootView.findViewById(R.id.markerGroup10);
		marker11 = rootView.findViewById(R.id.markerGroup11);
		marker12 = rootView.findViewById(R.id.markerGroup12);
		marker13 = rootView.findViewById(R.id.markerGroup13);
		
		//At the beginning first marker will be shown
		marker1.setVisibility(View.VISIBLE);
		// This initial visibility matches selectedGroup = 1. onClick's group 1 branch sets the
		// same pattern, so a later tap on the first button restores this state.
		marker2.setVisibility(View.GONE);
		marker3.setVisibility(View.GONE);
		marker4.setVisibility(View.GONE);
		marker5.setVisibility(View.GONE);
		marker6.setVisibility(View.GONE);
		marker7.setVisibility(View.GONE);
		marker8.setVisibility(View.GONE);
		marker9.setVisibility(View.GONE);
		marker10.setVisibility(View.GONE);
		marker11.setVisibility(View.GONE);
		marker12.setVisibility(View.GONE);
		marker13.setVisibility(View.GONE);
		
		
		return rootView;
	}

	/**
	 * Handles taps on the thirteen group buttons. Each branch sets selectedGroup, gives the grid a
	 * new adapter built from that group's array, and shows only that group's marker. A view id
	 * that matches none of the branches changes nothing.
	 */
	public void onClick(View v) {
		
		// For example, tapping stickerGroup9 sets selectedGroup to 9, fills the grid from
		// crownStickers with its 10 entries, and shows marker9 only. A later tap on grid position
		// 2 then returns crownStickers[2].
		if(v.getId()==R.id.stickerGroup1){
			selectedGroup = 1;
			
			// A fresh adapter is built on each tap, including a tap on the group already showing.
			// This keeps the grid in step with selectedGroup, which the item handler reads.
			gridView.setAdapter(new GridAdapter(birthdayStickers,getActivity()));
			
			marker1.setVisibility(View.VISIBLE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
			
		}
		else if(v.getId()==R.id.stickerGroup2){
			// The group number set here must match the array given to the adapter on the next
			// line. If they differed, a tap would report an id from a different group than the one
			// shown, or index past the end of a shorter array.
			selectedGroup = 2;
			
			gridView.setAdapter(new GridAdapter(doodleStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.VISIBLE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
			
		}
		else if(v.getId()==R.id.stickerGroup3){
			selectedGroup = 3;
			
			gridView.setAdapter(new GridAdapter(emotionStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.VISIBLE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup4){
			selectedGroup = 4;
			
			gridView.setAdapter(new GridAdapter(loveStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.VISIBLE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup5){
			selectedGroup = 5;
			
			gridView.setAdapter(new GridAdapter(textStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.VISIBLE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup6){
			selectedGroup = 6;
			
			gridView.setAdapter(new GridAdapter(weddingStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.VISIBLE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		
		else if(v.getId()==R.id.stickerGroup7){
			// Groups 7 and 8 have 23 and 25 entries, the largest grids besides group 11, so their
			// positions run up to 22 and 24.
			selectedGroup = 7;
			
			gridView.setAdapter(new GridAdapter(snap1Stickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.VISIBLE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup8){
			selectedGroup = 8;
			
			gridView.setAdapter(new GridAdapter(snap2Stickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.VISIBLE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup9){
			selectedGroup = 9;
			
			gridView.setAdapter(new GridAdapter(crownStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.VISIBLE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup10){
			selectedGroup = 10;
			
			gridView.setAdapter(new GridAdapter(necklaceStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.VISIBLE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup11){
			selectedGroup = 11;
			
			gridView.setAdapter(new GridAdapter(eyeStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.VISIBLE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.stickerGroup12){
			selectedGroup = 12;
			
			gridView.setAdapter(new GridAdapter(glassStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.VISIBLE);
			marker13.setVisibility(View.GONE);
			
		}
		
		else if(v.getId()==R.id.stickerGroup13){
			selectedGroup = 13;
			
			gridView.setAdapter(new GridAdapter(maskStickers,getActivity()));
			
			marker1.setVisibility(View.GONE);
			marker2.setVisibility(View.GONE);
			marker3.setVisibility(View.GONE);
			marker4.setVisibility(View.GONE);
			marker5.setVisibility(View.GONE);
			marker6.setVisibility(View.GONE);
			marker7.setVisibility(View.GONE);
			marker8.setVisibility(View.GONE);
			marker9.setVisibility(View.GONE);
			marker10.setVisibility(View.GONE);
			marker11.setVisibility(View.GONE);
			marker12.setVisibility(View.GONE);
			marker13.setVisibility(View.VISIBLE);
		}

	}
	
	

	/**
	 * Replaces any listener set before. The listener is read only when a tap or back press
	 * happens, so it can be set before or after the view is created.
	 */
	public void setOnStickerGridClickListner(StickerGridClickListner stListner){
		listener = stListner;
	}
	
	/**
	 * Host callback for the picker's outcome. Each exit path in this class calls exactly one of
	 * its two methods before the fragment is removed: a grid tap calls stickerOnClick and a back
	 * release calls stickerOnCancel.
	 */
	public interface StickerGridClickListner{
		/**
		 * Receives the drawable resource id of the tapped sticker, or 0 if selectedGroup matched no
		 * group.
		 */
		public void stickerOnClick(int stickerResId);
		/**
		 * Defaults to doing nothing, so a host that only cares about picked stickers needs to
		 * implement only stickerOnClick, for example as a lambda.
		 */
		default void stickerOnCancel() {}
	}

}
