package com.telrivia.android.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.R;

/**
 * The congress sections in a pager: CONGRESS and INFORMATION, or one page with both in landscape.
 */
public class Congress extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congress);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new CongressPagerAdapter(this, getSupportFragmentManager()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One page of buttons. Section 1 shows the CONGRESS group, section 2 the INFORMATION group;
	 * section 1 shows both when the adapter gives a single page (landscape).
	 */
	public static class DummySectionFragment extends SherlockFragment {

		public DummySectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_congress_section,
					container, false);

			int section = getArguments().getInt("section_number");
			// The same test as CongressPagerAdapter.getCount: landscape has a single page.
			boolean singlePage = getActivity().getApplicationContext().getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

			rootView.findViewById(R.id.groupCongress).setVisibility(
					section == 1 ? View.VISIBLE : View.GONE);
			rootView.findViewById(R.id.groupInformation).setVisibility(
					section == 2 || singlePage ? View.VISIBLE : View.GONE);

			rootView.findViewById(R.id.btnProgram).setOnClickListener(
					new CongressProgramListener(this));
			rootView.findViewById(R.id.btnConferencists).setOnClickListener(
					new ConferencistsClickListener(this));
			rootView.findViewById(R.id.btnPresentations).setOnClickListener(
					new PresentationsClickListener(this));
			rootView.findViewById(R.id.btnExhibitors).setOnClickListener(
					new ExhibitorsClickListener(this));
			rootView.findViewById(R.id.btnSponsors).setOnClickListener(
					new SponsorsClickListener(this));

			// These buttons carry their title as android:tag, which the listeners pass on.
			rootView.findViewById(R.id.btnSocial).setOnClickListener(
					new SocialClickListener(this));
			rootView.findViewById(R.id.btnCommissions).setOnClickListener(
					new CommissionsClickListener(this));
			rootView.findViewById(R.id.btnHotels).setOnClickListener(
					new HotelsClickListener(this));
			rootView.findViewById(R.id.btnInscription).setOnClickListener(
					new InscriptionClickListener(this));
			rootView.findViewById(R.id.btnContacts).setOnClickListener(
					new ContactsClickListener(this));
			rootView.findViewById(R.id.btnInfo).setOnClickListener(
					new InfoClickListener(this));

			return rootView;
		}
	}
}
