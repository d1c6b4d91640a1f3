/*
 * Shows one name in detail: the full name with surname, its pinyin and five-element text, up to
 * three source sentences with their provenance, and a per-character breakdown for one- or
 * two-character names. onCreate must run readIntentExtras, bindViews, populateViews and
 * bindListeners in that order, since filling views needs both the Name from the intent and the
 * bound views. The like icon toggles membership in NameCache, limited by its capacity. A static
 * counter of opened detail screens triggers a VIP prompt for non-VIP users at fixed counts, and
 * setShiyi takes a definition text for the whole name.
 */
package com.pritevel.shicinaming.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.wuxing.HanyuDictionary;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.dictionary.DictionaryQuery;
import com.pritevel.shicinaming.model.Name;
import com.pritevel.shicinaming.ui.dialog.VipPromptDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Detail screen for one name, built from the "xing" and "name" extras. The like icon adds or
 * removes the name in NameCache.
 */
public class NamedetailActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Counts detail screens opened since the process started, VIP users included; being static it
	 * carries across activity instances but starts again from 0 with a new process.
	 */
	private static int vipPromptCount = 0;


	private String xing;

	private Name name;

	Toolbar toolbar;

	private ImageView likeIcon = null;
	private TextView nameText = null;
	private TextView pinyinText = null;
	private TextView wuxingText = null;
	private TextView shiyiText = null;

	private View internalDivider = null;

	private TextView sentenceOne = null;
	private TextView provenanceOne = null;
	private TextView sentenceTwo = null;
	private TextView provenanceTwo = null;
	private TextView sentenceThree = null;
	private TextView provenanceThree = null;
	private TextView nameProvenance = null;

	private TextView hanzi1 = null;
	private TextView hanzi1Pinyin = null;
	private TextView hanzi1Wuxing = null;
	private TextView hanzi1Shiyi = null;

	private RelativeLayout hanzi2Layout = null;
	private TextView hanzi2 = null;
	private TextView hanzi2Pinyin = null;
	private TextView hanzi2Wuxing = null;
	private TextView hanzi2Shiyi = null;

	/**
	 * The count grows before the VIP check, so opens made while VIP still move the schedule.
	 * Non-VIP users see the prompt on the 5th open and then every 20 opens up to the 105th, six
	 * times in all; after that it never shows.
	 */
	private static void maybeShowVipPrompt(Context context) {
		vipPromptCount++;

		if (VipState.isVip())
			return;

		if (vipPromptCount == 5 || vipPromptCount == 25 || vipPromptCount == 45
				|| vipPromptCount == 65 || vipPromptCount == 85
				|| vipPromptCount == 105) {
			new VipPromptDialog(context).show();
			MobclickAgent.onEvent(context, "show_vip_prompt_dialog");
		}
	}

	private void bindViews() {
		this.nameText = (TextView) findViewById(R.id.item_name);
		this.pinyinText = (TextView) findViewById(R.id.item_name_pinyin);
		this.wuxingText = (TextView) findViewById(R.id.item_name_wuxing);
		this.likeIcon = (ImageView) findViewById(R.id.item_like_icon);

		this.internalDivider = findViewById(R.id.item_internal_divider);

		this.sentenceOne = (TextView) findViewById(R.id.item_sentence_one);
		this.provenanceOne = (TextView) findViewById(R.id.item_provenance_one);
		this.sentenceTwo = (TextView) findViewById(R.id.item_sentence_two);
		this.provenanceTwo = (TextView) findViewById(R.id.item_provenance_two);
		this.sentenceThree = (TextView) findViewById(R.id.item_sentence_three);
		this.provenanceThree = (TextView) findViewById(R.id.item_provenance_three);
		this.nameProvenance = (TextView) findViewById(R.id.item_name_provenance);

		this.hanzi1 = (TextView)findViewById(R.id.item_name_hanzi_1);
		this.hanzi1Pinyin = (TextView)findViewById(R.id.item_name_hanzi_1_pinyin);
		this.hanzi1Wuxing = (TextView)findViewById(R.id.item_name_hanzi_1_wuxing);
		this.hanzi1Shiyi = (TextView)findViewById(R.id.item_name_hanzi_1_shiyi);

		this.hanzi2Layout = (RelativeLayout)findViewById(R.id.rl_name_hanzi_2);
		this.hanzi2 = (TextView)findViewById(R.id.item_name_hanzi_2);
		this.hanzi2Pinyin = (TextView)findViewById(R.id.item_name_hanzi_2_pinyin);
		this.hanzi2Wuxing = (TextView)findViewById(R.id.item_name_hanzi_2_wuxing);
		this.hanzi2Shiyi = (TextView)findViewById(R.id.item_name_hanzi_2_shiyi);

		this.shiyiText = (TextView) findViewById(R.id.item_name_shiyi);
	}

	private void populateViews() {
		StringBuilder sb = new StringBuilder();
		// The surname is optional, so a null or empty xing leaves just the given name; this
		// combined string is also what the five-element lookup below uses.
		if (xing != null && xing.length() != 0) {
			sb.append(xing);
		}
		sb.append(name.getName());
		
		nameText.setText(sb.toString());
		
		if (name.getPinyin() == null || name.getPinyin().length() == 0) {
			// INVISIBLE rather than GONE keeps the row's space when the name has no pinyin.
			pinyinText.setVisibility(View.INVISIBLE);
		} else {
			pinyinText.setVisibility(View.VISIBLE);
			pinyinText.setText("[ " + name.getPinyin() + " ]");
		}

		// The five-element text covers the surname characters too, since it is computed from the
		// full displayed name.
		String wuxing = HanyuDictionary.convert(sb.toString());
		if (wuxing == null || wuxing.length() == 0) {
			wuxingText.setText("");
		} else {
			wuxingText.setText("[ " + wuxing + " ]");
		}
		
		// The icon's selected state mirrors NameCache and is what onClick reads to decide between
		// liking and unliking.
		if (NameCache.contains(name)) {
			likeIcon.setSelected(true);
		} else {
			likeIcon.setSelected(false);
		}

		// At most three sentence/provenance pairs are shown, so a name with five items shows only
		// the first three. Slots beyond the item count are set GONE, and with no items the divider
		// and the name provenance line are hidden as well.
		int size = name.getNameItemCount();
		if (size == 0) {
			internalDivider.setVisibility(View.GONE);
			sentenceOne.setVisibility(View.GONE);
			provenanceOne.setVisibility(View.GONE);
			sentenceTwo.setVisibility(View.GONE);
			provenanceTwo.setVisibility(View.GONE);
			sentenceThree.setVisibility(View.GONE);
			provenanceThree.setVisibility(View.GONE);
			nameProvenance.setVisibility(View.GONE);
		} else if (size == 1) {
			sentenceOne.setText(name.nameItemList.get(0).getSentence());
			provenanceOne.setText(name.nameItemList.get(0).getProvenance());

			internalDivider.setVisibility(View.VISIBLE);
			sentenceOne.setVisibility(View.VISIBLE);
			provenanceOne.setVisibility(View.VISIBLE);

			sentenceTwo.setVisibility(View.GONE);
			provenanceTwo.setVisibility(View.GONE);
			sentenceThree.setVisibility(View.GONE);
			provenanceThree.setVisibility(View.GONE);
		} else if (size == 2) {
			sentenceOne.setText(name.nameItemList.get(0).getSentence());
			provenanceOne.setText(name.nameItemList.get(0).getProvenance());

			sentenceTwo.setText(name.nameItemList.get(1).getSentence());
			provenanceTwo.setText(name.nameItemList.get(1).getProvenance());

			internalDivider.setVisibility(View.VISIBLE);
			sentenceOne.setVisibility(View.VISIBLE);
			provenanceOne.setVisibility(View.VISIBLE);
			sentenceTwo.setVisibility(View.VISIBLE);
			provenanceTwo.setVisibility(View.VISIBLE);
			sentenceThree.setVisibility(View.GONE);
			provenanceThree.setVisibility(View.GONE);
		} else if (size >= 3) {
			sentenceOne.setText(name.nameItemList.get(0).getSentence());
			provenanceOne.setText(name.nameItemList.get(0).getProvenance());

			sentenceTwo.setText(name.nameItemList.get(1).getSentence());
			provenanceTwo.setText(name.nameItemList.get(1).getProvenance());

			sentenceThree.setText(name.nameItemList.get(2).getSentence());
			provenanceThree.setText(name.nameItemList.get(2).getProvenance());

			internalDivider.setVisibility(View.VISIBLE);
			sentenceOne.setVisibility(View.VISIBLE);
			provenanceOne.setVisibility(View.VISIBLE);
			sentenceTwo.setVisibility(View.VISIBLE);
			provenanceTwo.setVisibility(View.VISIBLE);
			sentenceThree.setVisibility(View.VISIBLE);
			provenanceThree.setVisibility(View.VISIBLE);
		}

		// The character section is filled only for one- or two-character names; any other length
		// leaves the layout's own text.
		if (name.name != null && name.name.length() == 1) {
			hanzi1.setText(name.name.charAt(0) + "");
			hanzi1Shiyi.setText(HanyuDictionary.lookupText(name.name.charAt(0)));
			hanzi1Wuxing.setText("[ " + HanyuDictionary.convert("" + name.name.charAt(0)) + " ]");

			// A single character takes the whole pinyin string.
			if (name.pinyin != null) {
				hanzi1Pinyin.setText("[ " + name.pinyin + " ]");
			}

			hanzi2Layout.setVisibility(View.GONE);
			hanzi2Shiyi.setVisibility(View.GONE);
		} else if (name.name != null && name.name.length() == 2) {
			hanzi1.setText(name.name.charAt(0) + "");
			hanzi1Shiyi.setText(HanyuDictionary.lookupText(name.name.charAt(0)));
			hanzi1Wuxing.setText("[ " + HanyuDictionary.convert("" + name.name.charAt(0)) + " ]");

			hanzi2.setText("" + name.name.charAt(1));
			hanzi2Shiyi.setText(HanyuDictionary.lookupText(name.name.charAt(1)));
			hanzi2Wuxing.setText("[ " + HanyuDictionary.convert("" + name.name.charAt(1)) + " ]");

			if (name.pinyin != null) {
				// Two-character pinyin is split on single spaces, e.g. "li ming" gives "[ li ]"
				// and "[ ming ]"; with fewer than two parts both character pinyin labels keep
				// their layout text.
				String[] ss = name.pinyin.split(" ");
				if (ss != null && ss.length >= 2) {
					hanzi1Pinyin.setText("[ " + ss[0] + " ]");
					hanzi2Pinyin.setText("[ " + ss[1] + " ]");
				}
			}
		}
	}

	private void bindListeners() {
		likeIcon.setOnClickListener(this);
	}

	private void readIntentExtras() {
		Bundle b = getIntent().getExtras();

		// Without extras both xing and name stay null, and populateViews then dereferences name,
		// so the activity must be started with a "name" extra.
		if (b != null) {
			xing = b.getString("xing");
			name = (Name) b.getSerializable("name");
		} else {
			Log.e("NamedetailActivity",
					"onCreate: error because of no Bundle");
		}

		// Only names longer than one character get a dictionary lookup; a single character is
		// covered by the per-character definition instead.
		if (name != null && name.name != null && name.name.length() > 1) {
			DictionaryQuery.loadDefinition(this, name.name);
		}
	}

	public void setShiyi(String shiyi) {
		// Empty text is ignored, and so is text that comes while shiyiText is still unbound;
		// readIntentExtras starts the lookup before bindViews runs.
		if (!TextUtils.isEmpty(shiyi) && shiyiText != null) {
			shiyiText.setText(shiyi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_like_icon:
				// Unliking is always allowed. Liking first checks NameCache.hasRoom(); when refused, the
				// icon keeps its state and a centered toast shows the like limit.
				boolean selected = likeIcon.isSelected();
				if (selected) {
					likeIcon.setSelected(!selected);
					NameCache.remove(name);
				} else {
					if (NameCache.hasRoom()) {
						likeIcon.setSelected(!selected);
						NameCache.add(name);
					} else {
						String hint = v.getContext().getString(
								R.string.error_like_too_much)
								+ " "
								+ NameCache.getCapacity();

						Toast toast = Toast.makeText(v.getContext(), hint,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// Logged for every like attempt, whether accepted or refused by the capacity
					// check, but never for an unlike.
					MobclickAgent.onEvent(this, "click_like_btn");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_detail);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		setTitle(getString(R.string.name_detail_title));

		// readIntentExtras must come before populateViews, which needs name, and bindViews before
		// both populateViews and bindListeners.
		readIntentExtras();
		bindViews();
		populateViews();
		bindListeners();

		MobclickAgent.onEvent(this, "show_name_detail");
		// Counted on every creation of this screen, including recreation after a configuration
		// change.
		maybeShowVipPrompt(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
