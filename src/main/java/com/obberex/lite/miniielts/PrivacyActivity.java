/*
 * Shows a scrollable privacy policy as a list of paragraphs above the shared footer, with two
 * arrow images that move the list up or down. onCreate runs findViews, initView, layoutControls
 * and InitEvent in that order, and each overridden step first calls the footerActivity version, so
 * the footer fields are bound and the screen adapter is set up before this class reads them. It
 * then reads the saved language and hands it to ChangeLanguage, which stores it and calls
 * showListView to fill the list through setListContent and bind a new PrivacyAdapter. The footer's
 * left image and the back key both lead to gotoBackPage, which returns to MainActivity.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.FragmentDialogYellow;
import com.obberex.lite.miniielts.ListAdapter.PrivacyAdapter;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;

public class PrivacyActivity extends footerActivity {

	ImageView m_img_info_title;
	ListView         m_list_info;
	ImageView m_topArrow;
	ImageView m_bottomArrow;
	RelativeLayout mbackground;

	/**
	 * Bound to m_InfolistContent. Both are replaced on every showListView call, not updated in
	 * place.
	 */
	PrivacyAdapter m_InfolistAdapter;
	ArrayList<String> m_InfolistContent;
	DataBaseHelper myDbHelper;

	float ratio = 0.8f;

	FragmentDialogYellow dialog;
	FragmentManager manager;
	/**
	 * Tells ChangeLanguage whether dialog must be dismissed before the list is rebuilt. It is
	 * cleared after the dismiss.
	 */
	boolean bDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacy_layout);

		manager = getFragmentManager();
		// Built once here with the "PAGE_PART1" argument and reused. ChangeLanguage may dismiss it
		// later.
		dialog = FragmentDialogYellow.newInstance("PAGE_PART1");

		// Must come before layoutControls and InitEvent, which dereference the view fields set
		// here.
		findViews();

		initView();

		layoutControls();

		InitEvent();

		// Falls back to "EN" when no language has been saved yet.
		String la = DataUtils.getPreference("language","EN");

		// Writes the same value back, but its real effect here is the showListView call. Without
		// this line the list would have no adapter on first display.
		ChangeLanguage(la);

	}

	@Override
	protected  void findViews()
	{
		// The superclass binds the footer views first. layoutControls and InitEvent below use them
		// through m_center_img and m_left_img.
		super.findViews();

		mbackground         = (RelativeLayout)findViewById(R.id.background);
		m_img_info_title	= (ImageView)findViewById(R.id.img_info_title);
		m_list_info         = (ListView)	findViewById(R.id.list_info);
		m_topArrow			= (ImageView)findViewById(R.id.top_arrow);
		m_bottomArrow		= (ImageView)findViewById(R.id.bottom_arrow);

	}

	protected void initView() {

	}

	@Override
	protected void layoutControls() {
		// Must run first. footerActivity.layoutControls calls initScreenAdapter, and the
		// ScreenAdapter sizes read below rely on that. It also sizes the footer.
		super.layoutControls();


		// Sizes and offsets are given in LayoutUtils units, so the final pixels depend on its
		// scaling.
		LayoutUtils.setSize(this.m_img_info_title, 342,69, true);
		LayoutUtils.setMargin(this.m_img_info_title,0,60,0,0,true);

		int list_w = (int) (ScreenAdapter.getDeviceHeight() * 0.6);
		int list_h = (int) (ScreenAdapter.getDeviceWidth() * 0.9);

		// Scrollbar thickness uses the same LayoutUtils scaling as the other sizes.
		int scrollbarWidth = LayoutUtils.getWidth(20);

		m_list_info.setScrollBarSize(scrollbarWidth);

		// Places both arrows at the same x, 95% of the screen width less a scaled 27. With a 1000
		// px wide screen and getWidth(27) returning 36, the margin is 950 - 36 = 914.
		int arrowLeftMargin = (int) (ScreenAdapter.getDeviceWidth() * 0.95) - LayoutUtils.getWidth(27);

		// One value sets the gap below the top arrow and the gap above the bottom arrow, so the
		// two are spaced the same way.
		int arrowtopMargin = LayoutUtils.getWidth(15);

		((ViewGroup.MarginLayoutParams)this.m_topArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
		((ViewGroup.MarginLayoutParams)this.m_topArrow.getLayoutParams()).bottomMargin = arrowtopMargin;
		((ViewGroup.MarginLayoutParams)this.m_bottomArrow.getLayoutParams()).topMargin = arrowtopMargin;
		((ViewGroup.MarginLayoutParams)this.m_bottomArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
		LayoutUtils.setSize(this.m_topArrow,33,45,true);
		LayoutUtils.setSize(this.m_bottomArrow,33,45,true);


		// These footer images come from super.findViews. The shared footer is given this screen's
		// logo and back icon.
		this.m_center_img.setImageResource(R.drawable.mini_logo);

		this.m_left_img.setImageResource(R.drawable.back);

	}



	@Override
	protected void InitEvent() {
		// Wires the footer's left image to gotoBackPage before the arrow listeners are added.
		super.InitEvent();

		// Read once and captured by both listeners, so a later change to the preference has no
		// effect until InitEvent runs again. When the preference is unset it is 0, and the alpha
		// change is instant.
		int fade_duration = DataUtils.getPreference("button_fade_time", 0);

		this.m_bottomArrow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// New animators are built on every touch event, including moves, where neither is
				// started.
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 1f, 0.3f);
				fadeOut.setDuration(fade_duration);
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 0.3f, 1f);
				fadeIn.setDuration(fade_duration);

				switch(motionEvent.getAction())
				{
					case MotionEvent.ACTION_DOWN:

						// Moves one row past the last visible row. If rows 0 to 4 are on screen,
						// the list scrolls to row 5.
						int index = m_list_info.getLastVisiblePosition();

						int next = index+1;

						m_list_info.smoothScrollToPosition(next);

						fadeOut.start();

					case MotionEvent.ACTION_UP:

						fadeIn.start();

						break;
				}

				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still gets it.
				return false;
			}
		});

		this.m_topArrow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Same fade pattern as the bottom arrow, applied to the top arrow.
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_topArrow, "alpha", 1f, 0.3f);
				fadeOut.setDuration(fade_duration);
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_topArrow, "alpha", 0.3f, 1f);
				fadeIn.setDuration(fade_duration);

				switch(motionEvent.getAction())
				{
					case MotionEvent.ACTION_DOWN:

						fadeOut.start();

						int index = m_list_info.getFirstVisiblePosition();

						// Moves one row before the first visible row. With rows 3 to 7 on screen,
						// the list scrolls to row 2.
						m_list_info.smoothScrollToPosition(index - 1);

					case MotionEvent.ACTION_UP:

						fadeIn.start();

						break;
				}

				// Unconsumed, as with the bottom arrow.
				return false;
			}
		});

	}

	protected  void showListView()
	{

		// Must run before the adapter is built, since it replaces m_InfolistContent with a new
		// list.
		setListContent();

		// A new adapter is set on each call, replacing any earlier one with the freshly built
		// content.
		m_InfolistAdapter = new PrivacyAdapter(this, m_InfolistContent, false);
		m_list_info.setAdapter(m_InfolistAdapter);

		m_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clears the selected state of the tapped row, so a tap leaves no row marked as
				// selected.
				view.setSelected(false);

			}
		});

	}

	public void ChangeLanguage(String language)
	{
		// Dismisses the dialog before the list is rebuilt, and only when the flag says it is
		// showing.
		if(bDialog)
		{
			dialog.dismiss();
			bDialog = false;
		}

		// Only the four codes "EN", "CH", "JP" and "IN" are saved. Any other value leaves the
		// stored preference unchanged, but the list below is still rebuilt.
		if(language.equals("EN"))
			DataUtils.savePreference("language","EN");

		if(language.equals("CH"))
			DataUtils.savePreference("language","CH");

		if(language.equals("JP"))
			DataUtils.savePreference("language","JP");

		if(language.equals("IN"))
			DataUtils.savePreference("language","IN");

		// Rebuilds the list after the preference is written, so setListContent reads the new
		// value.
		showListView();

	}



	@Override
	protected void gotoBackPage() {
		// An empty bundle, so MainActivity receives no extras from this screen.
		Bundle bundle = new Bundle();

		// Ends this screen, then asks MYActivityManager.changeActivity to open MainActivity.
		finish();
		MYActivityManager.changeActivity(PrivacyActivity.this, MainActivity.class, bundle, false, null);
		// Called right after finish and the start request, so the slide-in-left and
		// slide-out-right animations apply to this switch.
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}


	protected  void setListContent()
	{
		String language = DataUtils.getPreference("language","EN");
		String table = DataUtils.getPreference("com","com");

		// A new list on each call. Repeated calls, one per ChangeLanguage, replace the rows
		// instead of adding duplicates.
		m_InfolistContent = new ArrayList<>();

		String text="";

		// Each string added here becomes one list row, in the order added, giving sixteen rows.
		text="Brightleaf Media built the ‘MiniIELTS Speaking’ app as a paid non ad-supported app. This application is provided by Brightleaf Media at a cost that is stated on the Apple Store and Android stores and is intended for use as is.";
		m_InfolistContent.add(text);

		text="This page is used to inform app users regarding our policies with the collection, use, and disclosure of Personal Information if anyone decided to use our application. If you choose to use our application, then you agree to the collection and use of information in relation with this policy.";
		m_InfolistContent.add(text);

		text="The Personal Information that we collect is used for providing and improving the application. We will not use or share your information with anyone except as described in this Privacy Policy.";
		m_InfolistContent.add(text);

		text="The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions,which is accessible at all www.publisher.example, unless otherwise defined in this Privacy Policy.";
		m_InfolistContent.add(text);


		// A "\n" after the first words puts a heading on its own line above the paragraph text in
		// the same row.
		text="Information Collection and Use\nThe information that we request is retained on your device and is not collected by us in any way. The recorded audio will stay on your device and will only be shared with other parties with the consent of the user through a messenger service or other third party app of the user’s choosing. Once the data has been shared via third party software please be aware that we have no control over, and assume no responsibility for the content, privacy policies, or practices of any third-party sites or services.";
		m_InfolistContent.add(text);

		text="The app does use third party services that may collect information used to identify you. Google services and the social media that we link to in the app may collect and distribute any information that you choose to share.";
		m_InfolistContent.add(text);

		text="We want to inform you that whenever you use our application, in case of an error in the app we collect data and information (through third party products) on your phone called Log Data. This Log Data may include information such as your devices’ Internet Protocol (“IP”) address, device name, operating system version, configuration of the app when utilising our application, the time and date of your use of the application, and other statistics.";
		m_InfolistContent.add(text);

		text="Cookies\nCookies are files with small amount of data that is commonly used an anonymous unique identifier. These are sent to your browser from the website that you visit and are stored on your device’s internal memory.";
		m_InfolistContent.add(text);

		text="This application does not uses these “cookies” explicitly. However, the app may use third party code and libraries that use “cookies” to collection information and to improve their services. You have the option to either accept or refuse these cookies, and know when a cookie is being sent to your device. If you choose to refuse our cookies, you may not be able to use some portions of this application.";
		m_InfolistContent.add(text);

		text="Service Providers\nWe may employ third-party companies and individuals due to the following reasons:-To facilitate our application.\n-To provide the application on our behalf.\n-To perform application-related services.\n-To assist us in analyzing how our application is used.";
		m_InfolistContent.add(text);

		text="We want to inform users of this application that these third parties have access to your Personal Information. The reason is to perform the tasks assigned to them on our behalf. However, they are obligated not to disclose or use the information for any other purpose.";
		m_InfolistContent.add(text);

		text="We value your trust in providing us your Personal Information, thus we are striving to use commercially acceptable means of protecting it. But remember that no method of transmission over the internet, or method of electronic storage is 100% secure and reliable, and we cannot guarantee its absolute security.";
		m_InfolistContent.add(text);

		text="Links to Other Sites\nThis application may contain links to other sites. If you click on a third-party link, you will be directed to that site. Note that these external sites are not operated by us. Therefore, I strongly advise you to review the Privacy Policy of these websites. We have no control over, and assume no responsibility for the content, privacy policies, or practices of any third-party sites or services.";
		m_InfolistContent.add(text);

		text="Children’s Privacy\nThis Services do not address anyone under the age of 13. We do not knowingly collect personal identifiable information from children under 13. In the case that we discover that a child under 13 has provided us with personal information, we immediately delete this from our servers. If you are a parent or guardian and you are aware that your child has provided us with personal information, please contact [me|us] so that [I|we] will be able to do necessary actions.";
		m_InfolistContent.add(text);

		text="Changes to This Privacy Policy\nWe may update our Privacy Policy from time to time. Thus, you are advised to review this page periodically for any changes. We will notify you of any changes by posting the new Privacy Policy on this page. These changes are effective immediately, after they are posted on this page.";
		m_InfolistContent.add(text);

		text="Contact Us\nIf you have any questions or suggestions about our Privacy Policy, do not hesitate to contact us at info@publisher.example.";
		m_InfolistContent.add(text);
	}

}
