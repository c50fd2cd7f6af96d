/*
 * Shows a list of personal-information categories (avatar, name, phone, licence plate, ID card,
 * location, images/video), each as a header row that expands or collapses a detail block when
 * tapped. Setup runs once in onCreate: initView looks up every row, registers this activity as the
 * click listener, and fills the avatar, name and phone from the cached user in APPCache. After
 * that, onClick is the only logic: it reads the current visibility of the tapped row's detail
 * block and flips it, swapping the arrow icon to match. The expand state lives only in the views,
 * so no other field tracks it.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInformationCollectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each category uses the same trio of views: the clickable header row (ll_x), the detail block
     * it shows or hides (ll_x_two), and the arrow icon beside the header (iv_x_tree).
     */
    private LinearLayout ll_avatar;
    private LinearLayout ll_avatar_two;
    private ImageView iv_avatar_tree;
    private CircleImageView iv_avatar;

    private LinearLayout ll_name;
    private LinearLayout ll_name_two;
    private ImageView iv_name_tree;
    private TextView tv_name;

    private LinearLayout ll_phone;
    private LinearLayout ll_phone_two;
    private ImageView iv_phone_tree;
    private TextView tv_phone;

    private LinearLayout ll_license_plate;
    private LinearLayout ll_license_plate_two;
    private ImageView iv_license_plate_tree;

    private LinearLayout ll_id_card;
    private LinearLayout ll_id_card_two;
    private ImageView iv_id_card_tree;

    private LinearLayout ll_location;
    private LinearLayout ll_location_two;
    private ImageView iv_location_tree;

    private LinearLayout ll_image_video;
    private LinearLayout ll_image_video_two;
    private ImageView iv_image_video_tree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because every $-lookup there searches
        // this content view.
        setContentView(R.layout.activity_personal_information_collection);
        initView();
        // Paints the status bar white and switches to dark status-bar icons so they stay visible
        // on the white bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        // Only the title text and the back row in the shared header are touched here; ll_back is
        // routed to finish() in onClick.
        $TextView(R.id.tv_title).setText("个人信息收集清单");

        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        ll_avatar = $LinearLayout(R.id.ll_avatar);
        ll_avatar.setOnClickListener(this);
        iv_avatar_tree = $ImageView(R.id.iv_avatar_tree);
        ll_avatar_two = $LinearLayout(R.id.ll_avatar_two);
        // iv_avatar is fetched with plain findViewById rather than a $ helper; it is the round
        // image Picasso loads into below.
        iv_avatar = findViewById(R.id.iv_avatar);

        ll_name = $LinearLayout(R.id.ll_name);
        ll_name.setOnClickListener(this);
        iv_name_tree = $ImageView(R.id.iv_name_tree);
        ll_name_two = $LinearLayout(R.id.ll_name_two);
        tv_name = $TextView(R.id.tv_name);

        ll_phone = $LinearLayout(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        iv_phone_tree = $ImageView(R.id.iv_phone_tree);
        ll_phone_two = $LinearLayout(R.id.ll_phone_two);
        tv_phone = $TextView(R.id.tv_phone);

        // The licence plate, ID card, location and image/video rows carry no value view of their
        // own, so they are wired only for expand and collapse.
        ll_license_plate = $LinearLayout(R.id.ll_license_plate);
        ll_license_plate.setOnClickListener(this);
        iv_license_plate_tree = $ImageView(R.id.iv_license_plate_tree);
        ll_license_plate_two = $LinearLayout(R.id.ll_license_plate_two);

        ll_id_card = $LinearLayout(R.id.ll_id_card);
        ll_id_card.setOnClickListener(this);
        iv_id_card_tree = $ImageView(R.id.iv_id_card_tree);
        ll_id_card_two = $LinearLayout(R.id.ll_id_card_two);

        ll_location = $LinearLayout(R.id.ll_location);
        ll_location.setOnClickListener(this);
        iv_location_tree = $ImageView(R.id.iv_location_tree);
        ll_location_two = $LinearLayout(R.id.ll_location_two);

        ll_image_video = $LinearLayout(R.id.ll_image_video);
        ll_image_video.setOnClickListener(this);
        iv_image_video_tree = $ImageView(R.id.iv_image_video_tree);
        ll_image_video_two = $LinearLayout(R.id.ll_image_video_two);

        // With no cached user, the avatar, name and phone views keep whatever the layout defines;
        // nothing is cleared or filled.
        if (APPCache.user != null) {
            // An empty or null icon URL skips the Picasso load entirely, so the avatar keeps its
            // layout image. A non-empty URL shows the default-person placeholder until the
            // download completes.
            if (!TextUtils.isEmpty(APPCache.user.getUserIcon()))
                Picasso.with(this).load(APPCache.user.getUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(iv_avatar);
            tv_name.setText(APPCache.user.getUserName());
            tv_phone.setText(APPCache.user.getUserMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // Every category case follows one toggle rule. Ids not listed here fall through the switch
        // and do nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_avatar:
                // A VISIBLE block becomes GONE with the tree_ec icon; any other state (GONE or
                // INVISIBLE) becomes VISIBLE with tree_expand. For example, a collapsed avatar row
                // expands on the first tap and collapses again on the second.
                if (ll_avatar_two.getVisibility() == View.VISIBLE) {
                    ll_avatar_two.setVisibility(View.GONE);
                    iv_avatar_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_avatar_two.setVisibility(View.VISIBLE);
                    iv_avatar_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            case R.id.ll_name:
                if (ll_name_two.getVisibility() == View.VISIBLE) {
                    ll_name_two.setVisibility(View.GONE);
                    iv_name_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_name_two.setVisibility(View.VISIBLE);
                    iv_name_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            case R.id.ll_phone:
                if (ll_phone_two.getVisibility() == View.VISIBLE) {
                    ll_phone_two.setVisibility(View.GONE);
                    iv_phone_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_phone_two.setVisibility(View.VISIBLE);
                    iv_phone_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            // Same toggle as the rows above. Adding a new category means adding its view trio, the
            // lookups in initView and one more case here.
            case R.id.ll_license_plate:
                if (ll_license_plate_two.getVisibility() == View.VISIBLE) {
                    ll_license_plate_two.setVisibility(View.GONE);
                    iv_license_plate_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_license_plate_two.setVisibility(View.VISIBLE);
                    iv_license_plate_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            case R.id.ll_id_card:
                if (ll_id_card_two.getVisibility() == View.VISIBLE) {
                    ll_id_card_two.setVisibility(View.GONE);
                    iv_id_card_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_id_card_two.setVisibility(View.VISIBLE);
                    iv_id_card_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            case R.id.ll_location:
                if (ll_location_two.getVisibility() == View.VISIBLE) {
                    ll_location_two.setVisibility(View.GONE);
                    iv_location_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_location_two.setVisibility(View.VISIBLE);
                    iv_location_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
            case R.id.ll_image_video:
                if (ll_image_video_two.getVisibility() == View.VISIBLE) {
                    ll_image_video_two.setVisibility(View.GONE);
                    iv_image_video_tree.setImageResource(R.drawable.tree_ec);
                } else {
                    ll_image_video_two.setVisibility(View.VISIBLE);
                    iv_image_video_tree.setImageResource(R.drawable.tree_expand);
                }
                break;
        }
    }
}
