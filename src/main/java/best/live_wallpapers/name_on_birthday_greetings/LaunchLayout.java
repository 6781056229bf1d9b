/*
 * Runs the home menu. Six large icons each pick a destination screen, a side drawer offers rating,
 * sharing and store links, and a native ad fills a slot on the page. A tap on an icon stores a
 * code in targetScreen and plays the shared buttonAnimation. When that animation ends, the storage
 * permission check runs; once it passes, the code becomes an activity launch, possibly after the
 * interstitial held in static fields of MainActivity. The birthday list is read in onCreate and
 * again in every onResume, and only its size is used.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings.GreetingSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayOverlays.BirthdayOverlaysSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.ListBirthdays;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.BirthdayDatabase;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.Birthday;
import best.live_wallpapers.name_on_birthday_greetings.BirthdaySquareFrames.SquareSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes.Data1;
import best.live_wallpapers.name_on_birthday_greetings.permission.PermissionHelper;
import best.live_wallpapers.name_on_birthday_greetings.permission.PermissionHelper.PermissionCallback;
import best.live_wallpapers.name_on_birthday_greetings.drawing.BitmapLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Registered as the listener of buttonAnimation in onCreate, so onAnimationEnd is where every icon
 * tap continues; onAnimationStart and onAnimationRepeat are left empty.
 */
public class LaunchLayout extends Activity implements Animation.AnimationListener {

	private ImageView greetingsIcon;
	private ImageView framesIcon;
	private ImageView reminderIcon;
	private ImageView overlaysIcon;
	private ImageView quotesIcon;
	private ImageView creationsIcon;
	/**
	 * Filled from BirthdayDatabase in onCreate and refreshed in onResume; only size() is read, to
	 * decide whether the reminder launch goes through the ad path or opens the list directly.
	 */
	private List<Birthday> birthdays;

	/**
	 * Destination code set by the last icon tapped and read in openSelectedScreen: 1 overlays, 2
	 * gallery, 4 frames, 5 greetings, 8 reminders, 9 quotes. It starts at 0, which matches no
	 * branch there.
	 */
	private int targetScreen;
	/**
	 * The listener this screen last gave the shared interstitial; onDestroy takes it back.
	 */
	private AdListener adListener;
	private DrawerLayout drawerLayout;
	/**
	 * One Animation instance shared by all six icons. Navigation starts when it ends, not on the
	 * click, so a second tap before it finishes changes targetScreen and therefore the
	 * destination.
	 */
	Animation buttonAnimation;
	LinearLayout homeLayout;
	LinearLayout rateLayout;
	LinearLayout likeLayout;
	LinearLayout shareLayout;
	LinearLayout moreLayout;
	LinearLayout app1Layout;
	LinearLayout app2Layout;
	LinearLayout app3Layout;
	LinearLayout app4Layout;
	RelativeLayout drawerContent;
	ImageView homeIcon;
	ImageView rateIcon;
	ImageView likeIcon;
	ImageView shareIcon;
	ImageView moreIcon;
	TextView homeText;
	TextView rateText;
	TextView likeText;
	TextView shareText;
	TextView moreText;
	FrameLayout adPlaceholder;
	RelativeLayout halfAd;
	TextView adAttribution;
	TextView adLoading;
	/**
	 * Display width in pixels, cached once in onCreate and used to scale every icon; 1080 gives
	 * drawer icons of 83, a navigation icon of 54 and main icons of 240 pixels.
	 */
	int screenWidth;

	@Override
	public void onBackPressed() {
		// Asks for garbage collection twice before the activity finishes; both calls are hints the
		// runtime may ignore.
		System.gc();
		Runtime.getRuntime().gc();
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, because the window
		// refuses feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_ddd);

		// setupAds runs before the canShowAds check, so the native ad request is sent either way;
		// the check below only hides the half_ad container or tints the page cream.
		setupAds();
		halfAd = (RelativeLayout) findViewById(R.id.half_ad);
		if (!(AdConfig.canShowAds(getApplicationContext()))) {

			halfAd.setVisibility(View.GONE);

		} else {
			LinearLayout container = (LinearLayout) findViewById(R.id.main_page);
			container.setBackgroundColor(getResources().getColor(R.color.cream));
		}

		// set screen width
		this.screenWidth = this.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;

		// get all birthdays from database
		BirthdayDatabase bdb = new BirthdayDatabase(LaunchLayout.this);
		// Read here and again in onResume, which follows onCreate, so on first start the table is
		// loaded twice.
		this.birthdays = bdb.getAllBirthdays(this.getApplicationContext());
		System.out.println("LOL...."+this.birthdays.size() );

		// animations
		buttonAnimation = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.buttonsanim);
		buttonAnimation.setAnimationListener(this);

		// buttons
		greetingsIcon = (ImageView) findViewById(R.id.ic_greetings);
		framesIcon = (ImageView) findViewById(R.id.ic_frames);
		reminderIcon = (ImageView) findViewById(R.id.ic_reminder);
		overlaysIcon = (ImageView) findViewById(R.id.ic_overlays);
		quotesIcon = (ImageView) findViewById(R.id.ic_quotes);
		creationsIcon = (ImageView) findViewById(R.id.ic_creations);
		// drawer items
		homeLayout = (LinearLayout) findViewById(R.id.homel);
		rateLayout = (LinearLayout) findViewById(R.id.ratel);
		likeLayout = (LinearLayout) findViewById(R.id.likel);
		shareLayout = (LinearLayout) findViewById(R.id.sharel);
		moreLayout = (LinearLayout) findViewById(R.id.morel);
		app1Layout = (LinearLayout) findViewById(R.id.app1);
		app2Layout = (LinearLayout) findViewById(R.id.app2);
		app3Layout = (LinearLayout) findViewById(R.id.app3);
		app4Layout = (LinearLayout) findViewById(R.id.app4);

		homeIcon = (ImageView) findViewById(R.id.home_l);
		rateIcon = (ImageView) findViewById(R.id.rate_l);
		likeIcon = (ImageView) findViewById(R.id.like_l);
		shareIcon = (ImageView) findViewById(R.id.share_l);
		moreIcon = (ImageView) findViewById(R.id.more_l);

		homeText = (TextView) findViewById(R.id.homet);
		rateText = (TextView) findViewById(R.id.ratet);
		likeText = (TextView) findViewById(R.id.liket);
		shareText = (TextView) findViewById(R.id.sharet);
		moreText = (TextView) findViewById(R.id.moret);

		// These drawer listeners use drawerLayout and drawerContent, which are looked up further
		// down; that works because the fields are read only when a click happens, after onCreate
		// has finished.
		homeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);

			}
		});
		rateLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer first, then opens this app's store listing by its package id.
				drawerLayout.closeDrawer(drawerContent);
				// open rating page
				Uri uri = Uri
						.parse("market://details?id=best.live_wallpapers.name_on_birthday_greetings");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);

			}
		});
		likeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				// open facebook page
				openFacebookPage();
			}
		});
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				shareApp();
			}
		});
		// Unlike the other items, this one starts the store search before closing the drawer.
		moreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("market://search?q=pub:Example%20Studio&hl=en");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);
				drawerLayout.closeDrawer(drawerContent);

			}
		});
		// The four app items differ only in the package id passed to the store URI.
		app1Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);

			}
		});
		app2Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);

			}
		});
		app3Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);

			}
		});
		app4Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=best.live_wallpapers.photo_drops_live_wallpaper");
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(gotoMarket);

			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (RelativeLayout) findViewById(R.id.drawerll);
		ImageView navbutton = (ImageView) findViewById(R.id.navigationnn);
		navbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawerContent);

			}
		});
		// render drawer buttons
		PictureRenderer renderer =new PictureRenderer();
		// The four arrays are parallel by index and must keep the same length and order. The loop
		// bound comes from drawerTexts.length.
		ImageView[] drawerIcons = { homeIcon, rateIcon, likeIcon, shareIcon, moreIcon };
		TextView[] drawerTexts = { homeText, rateText, likeText, shareText, moreText };
		int[] drawerIconIds = { R.raw.home, R.raw.rate, R.raw.fb,
				R.raw.share, R.raw.more };
		int[] drawerColors = { R.color.scolor1, R.color.scolor2, R.color.scolor3,
				R.color.scolor4, R.color.scolor5 };
		// Each drawer icon is loaded by BitmapLoader from its raw resource, rendered by
		// PictureRenderer at screenWidth / 13 pixels, and tinted with the same color as its label.
		// For example, index 2 pairs likeIcon, likeText, R.raw.fb and scolor3.
		for (int i = 0; i < drawerTexts.length; i = i + 1) {
			Bitmap result = renderer.toBitmap(renderer.render(
					BitmapLoader.load(getResources(), drawerIconIds[i]), screenWidth / 13,
					getResources().getColor(drawerColors[i])));
			drawerIcons[i].setImageDrawable(new BitmapDrawable(getResources(),
					result));
			drawerTexts[i].setTextColor(getResources().getColor(drawerColors[i]));
		}

		// nav button
		Bitmap navigationIcon = renderer.toBitmap(renderer.render(
				BitmapLoader.load(getResources(), R.raw.dpng),
				screenWidth / 20, Color.WHITE));
		navbutton.setImageDrawable(new BitmapDrawable(getResources(), navigationIcon));
		// main buttons
		ImageView[] icons = { greetingsIcon, framesIcon, reminderIcon,
				overlaysIcon, quotesIcon, creationsIcon };
		int[] bitmaps = { R.drawable.greetings_icon, R.drawable.squre_frames_icon,
				R.drawable.remainder_icon, R.drawable.overlays_icon,
				R.drawable.quotes_icon, R.drawable.creations_icon };

		// Main icons are forced square at screenWidth / 4.5, truncated to int; on a 720-pixel
		// screen that is 160 by 160. getLayoutParams is non-null here because setContentView
		// already placed the icons in their parents.
		for (int i = 0; i < bitmaps.length; i = i + 1) {
			icons[i].setImageResource(bitmaps[i]);
			ViewGroup.LayoutParams params = icons[i].getLayoutParams();
			params.width = (int) (screenWidth / 4.5);
			params.height = (int) (screenWidth / 4.5);
			icons[i].setLayoutParams(params);
		}
		// Each icon listener stops the other five icons' animations so only the tapped one plays,
		// then records its destination code; the actual launch waits for onAnimationEnd.
		greetingsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				framesIcon.clearAnimation();
				reminderIcon.clearAnimation();
				overlaysIcon.clearAnimation();
				quotesIcon.clearAnimation();
				creationsIcon.clearAnimation();
				greetingsIcon.startAnimation(buttonAnimation);
				targetScreen = 5;

			}
		});
		framesIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				greetingsIcon.clearAnimation();
				reminderIcon.clearAnimation();
				overlaysIcon.clearAnimation();
				quotesIcon.clearAnimation();
				creationsIcon.clearAnimation();
				framesIcon.startAnimation(buttonAnimation);
				targetScreen = 4;
			}
		});
		reminderIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				greetingsIcon.clearAnimation();
				framesIcon.clearAnimation();
				overlaysIcon.clearAnimation();
				quotesIcon.clearAnimation();
				creationsIcon.clearAnimation();
				reminderIcon.startAnimation(buttonAnimation);
				targetScreen = 8;
			}
		});
		overlaysIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				greetingsIcon.clearAnimation();
				framesIcon.clearAnimation();
				reminderIcon.clearAnimation();
				quotesIcon.clearAnimation();
				creationsIcon.clearAnimation();
				overlaysIcon.startAnimation(buttonAnimation);
				targetScreen = 1;
			}
		});
		quotesIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				greetingsIcon.clearAnimation();
				framesIcon.clearAnimation();
				reminderIcon.clearAnimation();
				overlaysIcon.clearAnimation();
				creationsIcon.clearAnimation();
				quotesIcon.startAnimation(buttonAnimation);
				targetScreen = 9;
			}
		});
		creationsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				greetingsIcon.clearAnimation();
				framesIcon.clearAnimation();
				reminderIcon.clearAnimation();
				overlaysIcon.clearAnimation();
				quotesIcon.clearAnimation();
				creationsIcon.startAnimation(buttonAnimation);
				targetScreen = 2;
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloads the list every time the menu comes back to the front, so changes made on other
		// screens count on the next reminder tap.
		BirthdayDatabase bdb = new BirthdayDatabase(LaunchLayout.this);
		this.birthdays = bdb.getAllBirthdays(this.getApplicationContext());
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// onCameraGranted and onNoPermissionNeeded do nothing, so the user stays on this menu.
		// onStorageGranted mirrors onAnimationEnd and must be kept in step with it.
		PermissionHelper.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults, new PermissionCallback() {
					@Override
					public void onCameraGranted() {

					}

					@Override
					public void onStorageGranted() {

						// display ad and open target screen
						// Same code for onAnimationEnd
						if (targetScreen == 8) {
							if (birthdays.size() > 0) {
								// open a screen with Reminder
								LaunchLayout.this.showAdThenOpenScreen();

							} else {
								// With no birthdays stored, the reminder list opens at once with a
								// zoom transition, and the interstitial is not considered.
								Intent intent = new Intent(
										getApplicationContext(),
										ListBirthdays.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.zoom_enter,
										R.anim.zoom_exit);

							}
						} else {
							LaunchLayout.this.showAdThenOpenScreen();
						}

					}

					@Override
					public void onNoPermissionNeeded() {

					}
				});

	}

	public void openFacebookPage() {

		try {

			// getPackageInfo throws when the package is not installed. The broad catch also takes
			// any failure of startActivity, and both cases end in the toast.
			getPackageManager().getPackageInfo("com.facebook.katana", 0);

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("fb://page/YOUR_PAGE_ID")));

		} catch (Exception e) {

			Toast.makeText(
					getApplicationContext(),
					"No Facebook app found",
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Builds a plain-text send intent whose subject is share_title and whose body is the prefix
	 * and content strings joined with no separator. The user then picks the target app from a
	 * chooser titled with this activity's title.
	 */
	private void shareApp() {
		final String shareTitle = getString(R.string.share_title);
		final String prefix = getString(R.string.share_text_prefix);
		final String text = getString(R.string.share_text_content);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		sendIntent.putExtra(Intent.EXTRA_TEXT, prefix + text);

		startActivity(Intent.createChooser(sendIntent, getTitle()));
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		PermissionHelper.GrantCallback callback = new PermissionHelper.GrantCallback() {
			@Override
			public void onPermissionReady() {
				// display ad and open target screen
				// Same Code for onRequestPermissionResult
				if (targetScreen == 8) {
					// Same branching as onStorageGranted: an empty birthday list skips the ad path.
					if (birthdays.size() > 0) {
						// open a screen with Reminder
						LaunchLayout.this.showAdThenOpenScreen();
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ListBirthdays.class);
						startActivity(intent);
						overridePendingTransition(R.anim.zoom_enter,
								R.anim.zoom_exit);

					}
				} else {
					LaunchLayout.this.showAdThenOpenScreen();
				}
			}

		};
		// Every main-icon launch goes through the storage permission check. Keep the callback body
		// identical to onStorageGranted in onRequestPermissionsResult.
		PermissionHelper.checkStoragePermission(LaunchLayout.this, callback);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Loads one native ad that may arrive as either an app-install ad or a content ad; whichever
	 * arrives is inflated and swapped into adPlaceholder. The loading label stays visible only
	 * while a network is connected or connecting. With no active network, or on load failure, both
	 * the label and the placeholder are hidden.
	 */
	private void setupAds() {

		adAttribution = (TextView) findViewById(R.id.adattrid);
		adLoading = (TextView)findViewById(R.id.adload);
		adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

		AdLoader.Builder builder = new AdLoader.Builder(this,getString(R.string.admob_content_unit_id));
		// Both loaded-ad handlers clear the placeholder before adding the new view, so a later ad
		// replaces an earlier one instead of stacking under it.
		builder.forAppInstallAd(new OnAppInstallAdLoadedListener() {@Override public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

			NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
					.inflate(R.layout.ad_app_install, null);
			populateAppInstallAd(ad, adView);
			adPlaceholder.removeAllViews();
			adPlaceholder.addView(adView);
		}})
				.forContentAd(new OnContentAdLoadedListener() {
					@Override
					public void onContentAdLoaded(NativeContentAd ad) {
						NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.ad_content, null);
						populateContentAd(ad, adView);
						adPlaceholder.removeAllViews();
						adPlaceholder.addView(adView);
					}
				});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			// No ad comes, so the loading label and the empty placeholder go, as offline.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adLoading.setVisibility(View.GONE);
				adPlaceholder.setVisibility(View.GONE);
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

		// getActiveNetworkInfo returns null when no network is active, hence the null test before
		// isConnectedOrConnecting. This runs after loadAd, so a quick load failure and this check
		// may both hide the same views.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null && (ni.isConnectedOrConnecting())) adLoading.setVisibility(View.VISIBLE);
		else{
			adLoading.setVisibility(View.GONE);
			adPlaceholder.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers each asset view with the ad view before setNativeAd, so the SDK can track clicks
	 * and impressions on them, then fills the text, the icon and the first image if there is one.
	 * Price and star rating are optional in the ad, so their views become INVISIBLE when absent;
	 * unlike GONE, that keeps their space in the layout.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);

		// Once an ad is on screen, the attribution label appears and the loading label goes.
		adAttribution.setVisibility(View.VISIBLE);
		adLoading.setVisibility(View.GONE);
	}

	/**
	 * Same steps as populateAppInstallAd, for the content format. Advertiser text is always set,
	 * the first image only when the list is non-empty, and the logo view is made invisible,
	 * keeping its space, when the ad carries no logo.
	 */
	private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

		List<NativeAd.Image> images = nativeContentAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeContentAd);

		adAttribution.setVisibility(View.VISIBLE);
		adLoading.setVisibility(View.GONE);
	}

	/**
	 * Decides whether the shared interstitial appears before openSelectedScreen. The listener is
	 * installed first, replacing any listener another screen left on the static ad. Closing the ad
	 * then counts it, starts the cooldown timer, requests a new ad and opens this screen's target.
	 */
	private void showAdThenOpenScreen() {

		if (MainActivity.interstitialAd != null) {
			MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					MainActivity.adCounter = MainActivity.adCounter + 1;
					MainActivity.cooldownTimer.start();
					// The next interstitial is requested as soon as one closes, tagged with the
					// device_id test device, so isLoaded can be true on a later tap.
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(getString(R.string.device_id)).build();
					MainActivity.interstitialAd.loadAd(adRequest);
					openSelectedScreen();
				}
			});
		}
		// && binds tighter than ||, so the ad path is taken when canShowAd is false and no ad has
		// been shown yet, or when canShowAd is true and at least one has. For example, false with
		// adCounter 0 shows the ad, false with 1 skips it, and true with 0 also skips it.
		if (!MainActivity.canShowAd && MainActivity.adCounter == 0
				|| MainActivity.canShowAd && MainActivity.adCounter > 0) {
			if (MainActivity.interstitialAd != null) {
				// A not-yet-loaded ad does not hold up navigation: the screen opens at once, and
				// the listener installed above simply stays on the ad.
				if (MainActivity.interstitialAd.isLoaded())
					MainActivity.interstitialAd.show();
				else
					openSelectedScreen();
			} else
				openSelectedScreen();

		} else
			openSelectedScreen();
	}

	/**
	 * Each code is tested with its own if, and the transition override runs after all of them. A
	 * code outside the six known values therefore starts no activity but still reaches
	 * overridePendingTransition.
	 */
	private void openSelectedScreen() {
		// open target screen
		if (targetScreen == 1) {
			Intent intentOverlays = new Intent(getApplicationContext(),
					BirthdayOverlaysSelectionWithAds.class);
			startActivity(intentOverlays);
		}
		if (targetScreen == 2) {

			Intent intentPreviews = new Intent(getApplicationContext(),
					MainAppGallery.class);
			startActivity(intentPreviews);

		}
		if (targetScreen == 4) {

			Intent intentFrames = new Intent(getApplicationContext(),
					SquareSelectionWithAds.class);
			startActivity(intentFrames);
		}
		if (targetScreen == 5) {
			// open greetings selection
			Intent intentGreeting = new Intent(getApplicationContext(),
					GreetingSelectionWithAds.class);
			startActivity(intentGreeting);
		}
		if (targetScreen == 8) {
			// open screen with birthday reminder
			Intent intentEvents = new Intent(getApplicationContext(),
					ListBirthdays.class);
			startActivity(intentEvents);
		}
		if (targetScreen == 9) {

			// open screen with quotes
			Intent intentQuotes = new Intent(getApplicationContext(),
					Data1.class);
			startActivity(intentQuotes);
		}
		// Placed right after startActivity so the slide animation applies to the launch just made.
		overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
	}

	@Override
	protected void onDestroy() {
		// After super.onDestroy, the stored listener goes to MainActivity.releaseAdListener. It is
		// null if this screen never reached showAdThenOpenScreen while an interstitial existed.
		super.onDestroy();
		MainActivity.releaseAdListener(adListener);
	}
}
