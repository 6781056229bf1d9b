/*
 * Shows a quote received through the "quoteval" intent extra over a background image and lets the
 * user restyle it, then captures the result as a bitmap. onCreate finds every view, sizes the
 * floating buttons to the screen width, builds the shader, gradient and font pickers, and attaches
 * all listeners. Each toolbar button shows its own panel and hides most of the others, so only one
 * control panel is normally open. Shadow settings live in four fields that every shadow control
 * rereads, and the chosen background feeds blurBitmap. Saving copies the capture layout into the
 * static capturedBitmap before StickerClass is started.
 */
package best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.ColorPickerSeekBar;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.floatingactionbutton.FloatingActionButton;

/**
 * Activity whose view fields stay null until onCreate has run, so every listener and onBackPressed
 * depend on onCreate having completed first.
 */
public class SecondClass extends Activity{
	/**
	 * Static, so the capture survives this activity instance and is replaced only by the next
	 * successful save.
	 */
	public static Bitmap capturedBitmap;
	public RelativeLayout captureLayout;
	public LinearLayout closeLayout, mainButtonsLayout, alignLayout, backgroundPanel, backgroundIconsLayout; 
	public Animation slideLeftAnim, scaleAnim, fadeOutAnim;
	private Animation slideUpAnim, slideDownAnim;
	public ImageButton topAlignButton, centerAlignButton, bottomAlignButton;
	ImageButton currentButton;
	public SeekBar textSizeSeekBar;
	public SeekBar blurSeekBar, shadowRadiusSeekBar, 
	shadowXSeekBar, shadowYSeekBar;
	TextView textView;
	RecyclerView fontRecycler;
	/**
	 * Written by the text color picker and kept static across instances; the initial red is never
	 * applied, because onCreate sets the text to white.
	 */
	static int textColor=Color.RED;
	int[] backgroundIconIds;
	/**
	 * Twenty texture drawables; onCreate turns each into a button that tiles that image inside the
	 * text glyphs.
	 */
	public int[] shaderIds={R.drawable.shader1, R.drawable.shader2, R.drawable.shader3, R.drawable.shader4, R.drawable.shader5, 
			R.drawable.shader6, R.drawable.shader7, R.drawable.shader8, R.drawable.shader9, R.drawable.shader10, R.drawable.shader11,
			R.drawable.shader12, R.drawable.shader13, R.drawable.shader14, R.drawable.shader15, R.drawable.shader16, R.drawable.shader17,
			R.drawable.shader18, R.drawable.shader19, R.drawable.shader20};
	LinearLayout shadowLayout, shaderLayout, bitmapShaderLayout, gradientLayout;
	public final String prefsName="MyPreference3";
	SharedPreferences prefs;
	FloatingActionButton fontButton, sizeButton, alignButton, colorButton, 
	backgroundButton, saveButton, shadowColorButton, shaderButton;
	Typeface font;
	private int fontIndex;
	int textSize;
	String quote, quoteText;
	/**
	 * Palette that the two gradient arrays below read by index.
	 */
	String[] hexColors={"#3F51B5", "#FF4081", "#000000","#FFFF00","#FF4500","#FF00FF","#DC143C","#C71585","#BA55D3","#000080","#006400","#00BFFF","#191970","#8B4513","#F0DC82","#FF007F","#DE5D83","#FF9966","#7FFFD4","#008B8B","#872657","#FF1C00","#002147"};
	/**
	 * Pairs with gradientEndColors by index: button i blends start[i] into end[i]. Both arrays
	 * hold ten entries and must stay the same length, because populateGradientButtons loops over
	 * this array and reads the other at the same index.
	 */
	private int[] gradientStartColors={Color.DKGRAY, Color.parseColor("#DD5E89"), Color.parseColor("#4CB8C4"),
			Color.parseColor("#1D2B64"), Color.parseColor("#FF512F"), Color.parseColor(hexColors[1]), Color.parseColor(hexColors[3]), 
			Color.parseColor(hexColors[5]), Color.parseColor(hexColors[12]), Color.parseColor(hexColors[9])};
	private int[] gradientEndColors={Color.CYAN, Color.parseColor("#F7BB97"), Color.parseColor("#3CD3AD"),
			Color.parseColor("#F8CDDA"), Color.parseColor("#F09819"), Color.parseColor(hexColors[2]), Color.parseColor(hexColors[4]), 
			Color.parseColor(hexColors[6]), Color.parseColor(hexColors[8]), Color.parseColor(hexColors[10])};
	ImageView frameImage;
	Bitmap backgroundBitmap, blurredBitmap;
	private ImageView okButton;
	private RelativeLayout optionsLayout;
	ColorPickerSeekBar textColorPicker, shadowColorPicker;
	int[] backgroundIds;
	/**
	 * Asset paths that the font list previews; the index of the font tapped is stored in
	 * fontIndex.
	 */
	String[] fontPaths={"fonts/bdayfont1.ttf",  "fonts/bdayfont2.ttf",  "fonts/bdayfont3.ttf",  "fonts/bdayfont4.ttf", "fonts/bdayfont5.ttf" , "fonts/bdayfont6.ttf", "fonts/bdayfont7.ttf", 
			"fonts/bdayfont8.ttf", "fonts/bdayfont9.ttf", "fonts/bdayfont10.ttf", "fonts/bdayfont11.ttf", "fonts/bdayfont12.ttf", "fonts/bdayfont13.ttf", "fonts/bdayfont14.ttf", "fonts/bdayfont15.ttf", "fonts/bdayfont16.ttf", "fonts/bdayfont17.ttf", "fonts/bdayfont18.ttf", "fonts/bdayfont19.ttf", "fonts/bdayfont20.ttf"};
	
	/**
	 * Each shadow control passes all four of these fields to setShadowLayer, so moving one slider
	 * keeps the other three values. These defaults take effect only once a shadow control changes,
	 * since onCreate sets its own initial shadow.
	 */
	private int shadowColor=Color.BLACK;
	private float shadowRadius=1f;
	private int shadowDx=2,shadowDy=2;
	/**
	 * Filled in onCreate and used to size controls: width/10 for floating buttons, width/15 for
	 * their icons and width/7 for picker swatches.
	 */
	int screenWidth, screenHeight;
	private Dialog dialog;
	/**
	 * Selects what the slideDownAnim end listener hides; onBackPressed sets it to 2 before
	 * starting that animation.
	 */
	private int animState;
	
	/**
	 * Rebuilds gradientLayout with one square "A" swatch per color pair, each painted with its own
	 * gradient. It needs gradientLayout and screenWidth set first, which is why onCreate calls it
	 * only after finding the views and reading the metrics.
	 */
	public void populateGradientButtons(){
		gradientLayout.removeAllViews();
		for(int i = 0; i< gradientStartColors.length; i++){
			System.out.println("POPPP"+ gradientStartColors.length);
			TextView button = new TextView(SecondClass.this);
			// The click handler reads this id back as the index into both color arrays, so the
			// swatch ids run from 0 to 9.
			button.setId(i);
			button.setTypeface(button.getTypeface(), Typeface.BOLD);
			button.setBackgroundColor(Color.WHITE);
			button.setText("A");
	        // On a screen 1080 pixels wide each swatch is a 154-pixel square, with a 5-pixel
	        // margin on every side.
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth/7, screenWidth/7);
	        layoutParams.setMargins(5, 5, 5, 5);
	        button.setLayoutParams(layoutParams);
			button.setTextColor(Color.WHITE);
			float[] floatArray={0.00f,1.00f};
			int[] colorArray={gradientStartColors[i], gradientEndColors[i]};
			button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// The gradient runs from y 0 to 50 pixels and MIRROR reflects it beyond that, so
			// taller text bands back and forth between the two colors.
			button.getPaint().setShader( new LinearGradient(0, 0, 0, 50, colorArray , floatArray, TileMode.MIRROR) );
			// Text size is in sp and derives from the screen width; 1080/20 gives 54.
			button.setTextSize(screenWidth/20);
			button.setGravity(Gravity.CENTER);
			gradientLayout.addView(button);
			
			button.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For swatch 0 the positions are null, which LinearGradient treats as evenly
					// spaced. For two colors that matches the {0, 1} passed in the other branch.
					if(v.getId()==0){
					textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					textView.getPaint().setShader( new LinearGradient(0, 0, 0, 50, new int[]{gradientStartColors[v.getId()], gradientEndColors[v.getId()]} , null, TileMode.MIRROR) );
					// The shader is set on the paint directly rather than through a view setter,
					// so an explicit invalidate is needed to redraw the text.
					textView.invalidate();
					} else{
						textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						textView.getPaint().setShader( new LinearGradient(0, 0, 0, 50, new int[]{gradientStartColors[v.getId()], gradientEndColors[v.getId()]} , new float[]{0.00f,1.00f}, TileMode.MIRROR) );
						textView.invalidate();
					}
				}
			});
		}
	}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, because window features cannot be requested once content is
	// set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.sample);
	
	DisplayMetrics dm = new DisplayMetrics();  
	getWindowManager().getDefaultDisplay().getMetrics(dm);  
		      screenHeight = dm.heightPixels;  
		      screenWidth = dm.widthPixels;
	textView=(TextView)findViewById(R.id.text);
	shadowLayout=(LinearLayout)findViewById(R.id.textshadowlayout);
	shadowColorPicker=(ColorPickerSeekBar)findViewById(R.id.imageshadow_color_seekbar);
	// The caller must supply this extra: replaceAll below dereferences it, and a missing extra
	// throws a NullPointerException.
	quote=getIntent().getStringExtra("quoteval");
	// Runs before the text is styled; it only shows a dialog and does not touch textView.
	showStartupDialog();
	textView.setTextColor(Color.WHITE);
	quoteText=quote.replaceAll("\ufffd", " ");
	quoteText=quoteText.trim();
	textView.setText(quoteText);
	// The twentieth font is the starting face, independent of fontIndex, which stays 0 until a
	// font is tapped.
	font = Typeface.createFromAsset(getAssets(),"fonts/bdayfont20.ttf");
	textView.setTypeface(font);
	textView.setTextSize(25);
	textView.setGravity(Gravity.CENTER);
	// This initial glow uses radius 5 with no offset. The first change from any shadow control
	// replaces it with the field values of radius 1, offset 2,2.
	textView.setShadowLayer(5f, 0, 0, Color.BLACK);
	
	slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up);
	slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.down);
	
	textView.setOnTouchListener(new TextDragListener(getApplicationContext(), new SecondClass()));

	okButton = (ImageView) findViewById(R.id.bakrg_okbtn_in);
	
	// Starting background; the blur slider and blurBitmap always work from whatever this field
	// holds.
	backgroundBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.bg_5);
	
	textColorPicker=(ColorPickerSeekBar)findViewById(R.id.image_color_seekbar);
	

	
	frameImage=(ImageView)findViewById(R.id.framess);
	
	frameImage.setImageBitmap(backgroundBitmap);
	
	

	shaderLayout=(LinearLayout)findViewById(R.id.shaderlatouy);
	bitmapShaderLayout=(LinearLayout)findViewById(R.id.textbitmapshader_l);
	 gradientLayout=(LinearLayout)findViewById(R.id.textgradientshader_l);
	
	
	
	backgroundButton=(FloatingActionButton)findViewById(R.id.backgrd_icon);
	fontButton=(FloatingActionButton)findViewById(R.id.text_font);
	sizeButton=(FloatingActionButton)findViewById(R.id.text_size); 
	saveButton=(FloatingActionButton)findViewById(R.id.save); 
	alignButton=(FloatingActionButton)findViewById(R.id.text_center); 
	shadowColorButton=(FloatingActionButton)findViewById(R.id.text_shadow_color); 
	shaderButton=(FloatingActionButton)findViewById(R.id.text_shader); 
	colorButton=(FloatingActionButton)findViewById(R.id.text_color); 
	

    
	
	// With a width of 1080 each button is 108 pixels and each icon below is scaled to 72 pixels.
	fontButton.setButtonSize(screenWidth/10);
	sizeButton.setButtonSize(screenWidth/10);
	alignButton.setButtonSize(screenWidth/10);
	colorButton.setButtonSize(screenWidth/10); 
	backgroundButton.setButtonSize(screenWidth/10);
	saveButton.setButtonSize(screenWidth/10);
	shadowColorButton.setButtonSize(screenWidth/10);
	shaderButton.setButtonSize(screenWidth/10);
	
	
	// Each icon is drawn at its intrinsic size by drawableToBitmap, then resampled with filtering
	// to the button's icon size.
	Bitmap bitmap1 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_font), screenWidth/15, screenWidth/15, true);
	fontButton.setImageBitmap(bitmap1);
	
	Bitmap bitmap2 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_textsize), screenWidth/15, screenWidth/15, true);
	sizeButton.setImageBitmap(bitmap2);
	
	Bitmap bitmap3 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_centrealign), screenWidth/15, screenWidth/15, true);
	alignButton.setImageBitmap(bitmap3);
	
	Bitmap bitmap4 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_textcolor), screenWidth/15, screenWidth/15, true);
	colorButton.setImageBitmap(bitmap4);
	
	Bitmap bitmap5 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_background), screenWidth/15, screenWidth/15, true);
	backgroundButton.setImageBitmap(bitmap5);
	
	Bitmap bitmap6 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.ic_ok), screenWidth/15, screenWidth/15, true);
	saveButton.setImageBitmap(bitmap6);
	
	Bitmap bitmap7 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.a_textshadow1), screenWidth/15, screenWidth/15, true);
	shadowColorButton.setImageBitmap(bitmap7);
	
	Bitmap bitmap8 = Bitmap.createScaledBitmap(drawableToBitmap(R.drawable.a_gradient), screenWidth/15, screenWidth/15, true);
	shaderButton.setImageBitmap(bitmap8);
	
	
	
	topAlignButton=(ImageButton)findViewById(R.id.top);
	centerAlignButton=(ImageButton)findViewById(R.id.center);
	bottomAlignButton=(ImageButton)findViewById(R.id.dowen);
	blurSeekBar=(SeekBar)findViewById(R.id.seekBar2);
	// This is set before the slider's listener is attached further down, so no blur runs here and
	// the frame keeps the unblurred image until the bar moves.
	blurSeekBar.setProgress(3);
	captureLayout=(RelativeLayout) findViewById(R.id.capturelayout);
	closeLayout=(LinearLayout)findViewById(R.id.goneeee);
	shadowRadiusSeekBar=(SeekBar)findViewById(R.id.shadow_intensity);
	shadowXSeekBar=(SeekBar)findViewById(R.id.textshadowxseekbar);
	shadowYSeekBar=(SeekBar)findViewById(R.id.textshadowyseekbar);
	textSizeSeekBar=(SeekBar)findViewById(R.id.seekBar3_bright);
	mainButtonsLayout=(LinearLayout)findViewById(R.id.main_buttonslayouts);
	fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.layout_down1);

	scaleAnim = AnimationUtils.loadAnimation(this, 
			R.anim.rightscale);
	slideLeftAnim = AnimationUtils.loadAnimation(this, R.anim.layout_left);
	fontRecycler = (RecyclerView) findViewById(R.id.textfont);
    // Horizontal list, so the font previews scroll sideways.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    fontRecycler.setLayoutManager(layoutManager);
    FontAdapter adapter = new FontAdapter(fontPaths);
    fontRecycler.setAdapter(adapter);
	backgroundIconsLayout=(LinearLayout)findViewById(R.id.linear2);
	backgroundPanel=(LinearLayout)findViewById(R.id.linear_5);
	alignLayout=(LinearLayout)findViewById(R.id.linear3);
	mainButtonsLayout.startAnimation(scaleAnim);
	
	optionsLayout=(RelativeLayout)findViewById(R.id.optionsrelative);
	// Matches backgroundIconIds by index: thumbnail i loads full background i. Both arrays hold
	// twenty entries.
	backgroundIds=new int[]{R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3, R.mipmap.bg_4, R.mipmap.bg_5, 
		R.mipmap.bg_6, R.mipmap.bg_7, R.mipmap.bg_8, R.mipmap.bg_9, R.mipmap.bg_10, R.mipmap.bg_11,
		R.mipmap.bg_12, R.mipmap.bg_13, R.mipmap.bg_14, R.mipmap.bg_15, R.mipmap.bg_16, R.mipmap.bg_17,
		R.mipmap.bg_18, R.mipmap.bg_19, R.mipmap.bg_20};
	
	backgroundIconIds=new int[]{R.mipmap.bg_ic1, R.mipmap.bg_ic2, R.mipmap.bg_ic3, R.mipmap.bg_ic4, R.mipmap.bg_ic5, 
	R.mipmap.bg_ic6, R.mipmap.bg_ic7, R.mipmap.bg_ic8, R.mipmap.bg_ic9, R.mipmap.bg_ic10, R.mipmap.bg_ic11,
	R.mipmap.bg_ic12, R.mipmap.bg_ic13, R.mipmap.bg_ic14, R.mipmap.bg_ic15, R.mipmap.bg_ic16, R.mipmap.bg_ic17,
	R.mipmap.bg_ic18, R.mipmap.bg_ic19, R.mipmap.bg_ic20};

	// Clears the layout first so the twenty texture buttons are never added twice.
	bitmapShaderLayout.removeAllViews();
	for (int i = 0; i < shaderIds.length; i++) {
		// A final copy of the loop index, so each click listener keeps its own texture index.
		final int j=i;
		currentButton = new ImageButton(getApplicationContext());
		currentButton.setImageResource(shaderIds[i]);
		currentButton.setPadding(5, 5, 5, 5);
		currentButton.setAdjustViewBounds(true);
		bitmapShaderLayout.addView(currentButton);
		// Read only after addView, because the layout supplies default LayoutParams when the view
		// is added; before that the params would be null.
		ViewGroup.LayoutParams params = currentButton.getLayoutParams();
        params.width = screenWidth/7;
        params.height = screenWidth/7;
        currentButton.setLayoutParams(params);
		currentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decodes the texture on every tap. REPEAT in both directions tiles it across the
				// whole text area, so glyphs of any size are filled.
				BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(
			            getResources(), shaderIds[j]), TileMode.REPEAT, TileMode.REPEAT);
				textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				textView.getPaint().setShader(shader);
				textView.invalidate();
			}
			});
	}
	
	
	
	populateGradientButtons();
	
	
	 // Toggles the text color picker, sliding it in when shown, and always hides the other text
	 // panels.
	 colorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(textColorPicker.getVisibility()==View.VISIBLE){
					textColorPicker.setVisibility(View.INVISIBLE);
				}else 
				{
					textColorPicker.setVisibility(View.VISIBLE);
					textColorPicker.startAnimation(slideLeftAnim);
				}
				
				shaderLayout.setVisibility(View.INVISIBLE);
				shadowLayout.setVisibility(View.INVISIBLE);
				
					textSizeSeekBar.setVisibility(View.INVISIBLE);
					textSizeSeekBar.clearAnimation();
				
				fontRecycler.setVisibility(View.INVISIBLE);
				alignLayout.setVisibility(View.INVISIBLE);
				topAlignButton.setVisibility(View.INVISIBLE);
				centerAlignButton.setVisibility(View.INVISIBLE);
				bottomAlignButton.setVisibility(View.INVISIBLE);
			}
		});

		textColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				// Clears any gradient or texture shader first, because a paint shader overrides
				// the text color and the chosen color would not show.
				textView.getPaint().setShader(null);
				textView.setTextColor(color);
				textColor=color;
			}
		});
		
		
		shadowColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
		    	// Only the color changes here; radius and offsets keep their last values from the
		    	// other shadow sliders.
		    	shadowColor=color;
		    	textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		
		
		blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The slider progress is the blur radius in pixels of the downscaled image.
				// Progress 0 shows the original image, since blurBitmap returns null for a radius
				// below 1.
				blurredBitmap=blurBitmap(backgroundBitmap, 0.3f, blurSeekBar.getProgress());
				if (blurSeekBar.getProgress() == 0) {
					frameImage.setImageBitmap(backgroundBitmap);
				} else {
					blurredBitmap=blurBitmap(backgroundBitmap, 0.3f, blurSeekBar.getProgress());
					frameImage.setImageBitmap(blurredBitmap);
				}
			}

		});
	
	shadowRadiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The integer progress becomes the float radius; 0 removes the shadow layer.
			shadowRadius=seekBar.getProgress();
			textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
	});
	
	shadowXSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Horizontal shadow offset in pixels, taken directly from the progress.
			shadowDx=seekBar.getProgress();
			textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
	});
	
	
	shadowYSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Vertical shadow offset in pixels, taken directly from the progress.
			shadowDy=seekBar.getProgress();
			textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
	});
	// Closes every text-styling panel but leaves the main buttons and the background panel as they
	// are.
	closeLayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
			
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.clearAnimation();
			fontRecycler.setVisibility(View.INVISIBLE);
			alignLayout.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.INVISIBLE);
			centerAlignButton.setVisibility(View.INVISIBLE);
			bottomAlignButton.setVisibility(View.INVISIBLE);
			textColorPicker.setVisibility(View.INVISIBLE);
		}
	});
			
	// Always shows the size slider and never toggles it; it hides again through close, back or
	// another button.
	sizeButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
			textSizeSeekBar.setVisibility(View.VISIBLE);
			textSizeSeekBar.startAnimation(slideLeftAnim);
			fontRecycler.setVisibility(View.INVISIBLE);
			alignLayout.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.INVISIBLE);
			centerAlignButton.setVisibility(View.INVISIBLE);
			bottomAlignButton.setVisibility(View.INVISIBLE);
			textColorPicker.setVisibility(View.INVISIBLE);
		}
	});
	
	
	
	// Opens the three alignment buttons. Clearing the main layout's animation first stops any
	// scale animation still running on it.
	alignButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
			mainButtonsLayout.clearAnimation();
			alignLayout.startAnimation(scaleAnim);
			alignLayout.setVisibility(View.VISIBLE);
			textColorPicker.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.VISIBLE);
			centerAlignButton.setVisibility(View.VISIBLE);
			bottomAlignButton.setVisibility(View.VISIBLE);
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.clearAnimation();
			fontRecycler.setVisibility(View.INVISIBLE);
		}
	});
	
	topAlignButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Aligns the text to the start edge; with no vertical flag the text sits at the top.
			textView.setGravity(Gravity.START);
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
		}
	});
	centerAlignButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Centers the text horizontally and pins it to the top.
			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
		}
	});
	
	bottomAlignButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Aligns the text to the end edge.
			textView.setGravity(Gravity.END);
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
		}
	});
	
	slideDownAnim.setAnimationListener(new AnimationListener() {
        
        @Override
        public void onAnimationStart(Animation animation) {
             
        }
         
        @Override
        public void onAnimationRepeat(Animation animation) {
             
        }
         
        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding waits until the animation ends so the slide-down stays visible. With
            // animState 2 the font list, blur slider and background panel disappear together.
            if (animState == 1) {
            	mainButtonsLayout.setVisibility(LinearLayout.INVISIBLE);
            }
            if (animState == 2) {
            	fontRecycler.setVisibility(LinearLayout.INVISIBLE);
            	blurSeekBar.setVisibility(LinearLayout.INVISIBLE);
            	backgroundPanel.setVisibility(LinearLayout.INVISIBLE);
            }
            if(animState==3){
            	mainButtonsLayout.setVisibility(LinearLayout.INVISIBLE);
            	
            }
        }
    });
	// Leaves background mode: hides the background panel and slider, and brings the main buttons
	// back with the scale animation.
	okButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			mainButtonsLayout.startAnimation(scaleAnim);
			mainButtonsLayout.setVisibility(View.VISIBLE);
			textView.setOnTouchListener(new TextDragListener(getApplicationContext(), new SecondClass()));
			backgroundPanel.setVisibility(View.INVISIBLE);
			blurSeekBar.setVisibility(View.INVISIBLE);
			backgroundPanel.clearAnimation();
			textColorPicker.setVisibility(View.INVISIBLE);
		}
	});
	
	// Enters background mode. The thumbnails are rebuilt on every open, and removeAllViews stops a
	// second tap from adding duplicates.
	backgroundButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			shaderLayout.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
			backgroundIconsLayout.setVisibility(View.VISIBLE);
			blurSeekBar.setVisibility(View.VISIBLE);
			backgroundPanel.setVisibility(View.VISIBLE);
			mainButtonsLayout.clearAnimation();
			textColorPicker.setVisibility(View.INVISIBLE);
			mainButtonsLayout.setVisibility(View.INVISIBLE);
			fontRecycler.setVisibility(View.INVISIBLE);
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.clearAnimation();
			alignLayout.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.INVISIBLE);
			centerAlignButton.setVisibility(View.INVISIBLE);
			bottomAlignButton.setVisibility(View.INVISIBLE);
			backgroundIconsLayout.removeAllViews();
			for (int i = 0; i < backgroundIconIds.length; i++) {
				// A final copy of the index, so each thumbnail keeps its own background index.
				final int j=i;
				currentButton = new ImageButton(getApplicationContext());
				currentButton.setImageResource(backgroundIconIds[i]);
				currentButton.setPadding(5, 5, 5, 5);
				currentButton.setAdjustViewBounds(true);
				backgroundIconsLayout.addView(currentButton);

				backgroundPanel.startAnimation(scaleAnim);
				currentButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Decodes the full background and stores it so the blur slider works from
						// it next. blurredBitmap keeps a radius-3 blur, but the frame ends up
						// showing the unblurred image.
						backgroundBitmap=BitmapFactory.decodeResource(getResources(), backgroundIds[j]);
						blurredBitmap=blurBitmap(backgroundBitmap, 0.3f, 3);
						frameImage.setImageBitmap(blurredBitmap);
						frameImage.setImageBitmap(backgroundBitmap);
				
					}
				});
			}
		}
	});
	
	shadowColorButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toggles the shadow panel between visible and gone and hides the other panels,
			// including the shader panel.
			if(shadowLayout.getVisibility()==View.VISIBLE){
				shadowLayout.setVisibility(View.GONE);
			} else{
				shadowLayout.setVisibility(View.VISIBLE);
			}
			mainButtonsLayout.clearAnimation();
			textColorPicker.setVisibility(View.INVISIBLE);
			fontRecycler.setVisibility(View.INVISIBLE);
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.clearAnimation();
			alignLayout.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.INVISIBLE);
			centerAlignButton.setVisibility(View.INVISIBLE);
			bottomAlignButton.setVisibility(View.INVISIBLE);
			shaderLayout.setVisibility(View.INVISIBLE);
		}
	});
	
	shaderButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same toggle for the shader panel, which also hides the shadow panel.
			if(shaderLayout.getVisibility()==View.VISIBLE){
				shaderLayout.setVisibility(View.GONE);
			} else{
				shaderLayout.setVisibility(View.VISIBLE);
			}
			mainButtonsLayout.clearAnimation();
			textColorPicker.setVisibility(View.INVISIBLE);
			fontRecycler.setVisibility(View.INVISIBLE);
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.clearAnimation();
			alignLayout.setVisibility(View.INVISIBLE);
			topAlignButton.setVisibility(View.INVISIBLE);
			centerAlignButton.setVisibility(View.INVISIBLE);
			bottomAlignButton.setVisibility(View.INVISIBLE);
			shadowLayout.setVisibility(View.INVISIBLE);
		}
	});
	
	saveButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				
				// Every editing panel is hidden before the capture is taken.
				shaderLayout.setVisibility(View.INVISIBLE);
				shadowLayout.setVisibility(View.INVISIBLE);
				textColorPicker.setVisibility(View.INVISIBLE);
				fontRecycler.setVisibility(View.INVISIBLE);
				
					textSizeSeekBar.setVisibility(View.INVISIBLE);
					textSizeSeekBar.clearAnimation();
				
				alignLayout.setVisibility(View.INVISIBLE);
				topAlignButton.setVisibility(View.INVISIBLE);
				centerAlignButton.setVisibility(View.INVISIBLE);
				bottomAlignButton.setVisibility(View.INVISIBLE);
				
		        captureLayout.setDrawingCacheEnabled(true);
		        // Handed to StickerClass through this static field rather than the Intent. On any
		        // exception in this block nothing opens and the user is told.
		        capturedBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
		        // Turning the cache off releases it, which is why createBitmap copies it into
		        // capturedBitmap first.
		        captureLayout.setDrawingCacheEnabled(false);
			    Intent toSticker=new Intent(SecondClass.this, StickerClass.class);
			    startActivity(toSticker);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
			}
		}
	});	
	
		textSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
						}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The size is reread from the slider inside updateTextSize, so the progress
				// argument is not needed here.
				updateTextSize();
					
				}

		});

	
	     // Shows the font list and hides the main buttons and the background panel; back slides
	     // the list away again.
	     fontButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontRecycler.setVisibility(View.VISIBLE);
				fontRecycler.startAnimation(scaleAnim);
				textColorPicker.setVisibility(View.INVISIBLE);
				mainButtonsLayout.setVisibility(View.INVISIBLE);
				mainButtonsLayout.clearAnimation();
				
					textSizeSeekBar.setVisibility(View.INVISIBLE);
					textSizeSeekBar.clearAnimation();
				
				alignLayout.setVisibility(View.INVISIBLE);
				topAlignButton.setVisibility(View.INVISIBLE);
				centerAlignButton.setVisibility(View.INVISIBLE);
				bottomAlignButton.setVisibility(View.INVISIBLE);
				backgroundPanel.setVisibility(View.INVISIBLE);
				backgroundIconsLayout.setVisibility(View.INVISIBLE);
			}
		});
	
	
}

/**
 * Applies the slider value in sp with a floor of 8: progress 3 gives 8 and progress 30 gives 30.
 */
private void updateTextSize() {
	textSize=textSizeSeekBar.getProgress();
	if(textSize<=8){
		textView.setTextSize(8);
	} else{
		textView.setTextSize(textSize);
	}
    
}

/**
 * Renders a drawable resource into a new ARGB_8888 bitmap at its intrinsic size. A drawable with
 * no intrinsic size, such as a plain color, reports -1, and createBitmap then throws
 * IllegalArgumentException.
 */
public Bitmap drawableToBitmap (int drawableId){
    Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, drawableId);
    // Before Lollipop the drawable is wrapped and mutated, so changes made while drawing do not
    // reach the shared cached drawable.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        drawable = (android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable)).mutate();
    final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
}

/**
 * Acts on this instance's textSizeSeekBar. It must not be called before onCreate has run.
 */
public void hideTextSizeBar() {
	textSizeSeekBar.setVisibility(View.INVISIBLE);
	textSizeSeekBar.clearAnimation();
	}
	/**
	 * Feeds the horizontal font list with one row per asset path, each previewing "ABC" in that
	 * face. Tapping a row loads the face again and applies it to the quote text.
	 */
	public class  FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>{
		String[] fontPaths;
		public FontAdapter(String[] fontPaths) {
			this.fontPaths=fontPaths;
		}
		
		@Override
		public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
	        View view = inflater.inflate(R.layout.text_type, parent, false);
	        FontViewHolder fontViewHolder = new FontViewHolder(view);
	        return fontViewHolder;
		}

		@Override
		public void onBindViewHolder(FontViewHolder holder, final int position) {
			holder.textView.setText("ABC");
			// The typeface is loaded from assets on every bind, including when a recycled row is
			// rebound.
			Typeface font = Typeface.createFromAsset(getAssets(), fontPaths[position]);
			holder.textView.setTypeface(font);
			holder.textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound. That holds only while the path
					// list stays fixed, as it does here.
					fontIndex=position;
					SecondClass.this.font = Typeface.createFromAsset(getAssets(), SecondClass.this.fontPaths[fontIndex]);
					SecondClass.this.textView.setTypeface(SecondClass.this.font);
				}
			});
			
		}
		
		@Override
		public long getItemId(int position) {
			// Ids equal positions, which stay unique because the path array never changes.
			return position;
		}

		@Override
		public int getItemCount() {
			return fontPaths.length;
		}

		/**
		 * Holds the single preview TextView of each row so binding does not look it up again.
		 */
		public class FontViewHolder extends RecyclerView.ViewHolder {
			TextView textView;

			public FontViewHolder(View itemView) {
				super(itemView);
				textView=(TextView)itemView.findViewById(R.id.textView1);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (textSizeSeekBar.getVisibility() == View.VISIBLE) {
			textSizeSeekBar.setVisibility(View.INVISIBLE);
			textSizeSeekBar.startAnimation(fadeOutAnim);
		}

		if (mainButtonsLayout.getVisibility() == View.INVISIBLE) {
			mainButtonsLayout.setVisibility(View.VISIBLE);
			mainButtonsLayout.startAnimation(slideUpAnim);
			optionsLayout.clearAnimation();
		} else if(mainButtonsLayout.getVisibility() == View.VISIBLE){
			super.onBackPressed();
			overridePendingTransition(R.anim.layout_left,R.anim.layout_right);
		}
		
		if(fontRecycler.getVisibility()==View.VISIBLE){
			animState=2;
			fontRecycler.startAnimation(slideDownAnim);
		}
		if(backgroundPanel.getVisibility()==View.VISIBLE){
			backgroundPanel.startAnimation(slideDownAnim);
			animState=2;
		}
	}
	
	
	/**
	 * Downscales the bitmap by scale, then blurs it with a triangle-weighted moving average: first
	 * along each row, then down each column. With scale 0.3, a 1000x800 input becomes a 300x240
	 * result, which the ImageView stretches back up. The result is also stored in the
	 * blurredBitmap field and returned.
	 */
	public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {

		// Compute the scaled bitmap's dimension
		int scaledWidth = Math.round(bitmap.getWidth() * scale);
		// Math.round keeps small images at least as wide as a rounded product; a 3-pixel side
		// times 0.3 gives 1.
		int scaledHeight = Math.round(bitmap.getHeight() * scale);

		// Scale the input bitmap
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
				scaledHeight, false);

		// Create a mutable output bitmap
		blurredBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

		// Stop here if the radius is lower than 1
		if (radius < 1) {
			// Returns null rather than the copy, so callers must handle radius 0 themselves, as
			// the blur slider does by showing the original image.
			return (null);
		}

		// Get the image's width and height
		int width = blurredBitmap.getWidth();
		int height = blurredBitmap.getHeight();

		// Store the input bitmap's pixels
		int[] pixels = new int[width * height];
		Log.e("pix", width + " " + height + " " + pixels.length);
		blurredBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		// Loop through each pixel of each row of each column and assign its
		// value to the new pixel value
		int currentPixel = 0;
		int oldPixel = 0;
		int widthMinus1 = width - 1;

		int heightMinus1 = height - 1;
		int size = width * height;
		// The window width, 2*radius+1. For radius 3 it is 7, and it sizes the ring buffer rgb.
		int windowSize = radius + radius + 1;

		int sumRed, sumGreen, sumBlue;

		// This equals (radius + 1) squared, the sum of the triangle weights. For radius 3 the
		// weights 1,2,3,4,3,2,1 add up to 16.
		int weightSum = windowSize + 1 >> 1;
		weightSum *= weightSum;

		// Weight of the center tap; a tap at distance d weighs peakWeight minus d.
		int peakWeight = radius + 1;
		// Caches the clamped index of the pixel that enters the window, filled on the first row or
		// column and reused for all others. Its size is the larger dimension because both passes
		// share it.
		int[] vMin = new int[Math.max(width, height)];

		// Lookup table that replaces a division per channel. The largest weighted sum is
		// 255*weightSum, so 256*weightSum entries cover every index; with 16, dv[4080] = 255.
		int[] dv = new int[256 * weightSum];
		for (int i = 0; i < 256 * weightSum; i++) {
			dv[i] = (i / weightSum);
		}

		// Ring buffer of the RGB values currently in the window, one slot per tap.
		int[][] rgb = new int[windowSize][3];

		// Per-pixel channel results of the horizontal pass, which the vertical pass reads as its
		// input.
		int[] rSum = new int[size];
		int[] gSum = new int[size];
		int[] bSum = new int[size];

		sumRed = sumGreen = sumBlue = 0;

		int x = 0;
		int y = 0;
		int i = 0;
		int p = 0;

		int rBorderSum, gBorderSum, bBorderSum;
		int rInSum, gInSum, bInSum;
		int rOutSum, gOutSum, bOutSum;

		int yp = 0;
		int sp = 0;
		// Horizontal pass over each row
		for (y = 0; y < height; y++) {
			sumRed = sumGreen = sumBlue = 0;
			rInSum = gInSum = bInSum = 0;
			rOutSum = gOutSum = bOutSum = 0;
			// Seeds the window for x = 0. Indices are clamped to the row, so for radius 3 the
			// three taps left of the edge all repeat pixel 0. The in-sums collect the right half
			// and the out-sums collect the center and left half.
			for (i = -radius; i <= radius; i++) {
				p = pixels[Math.min(widthMinus1, Math.max(i, 0)) + yp];
				sp = radius + i;
				rgb[sp][0] = (p & 0x00ff0000) >> 16;
				rgb[sp][1] = (p & 0x0000ff00) >> 8;
				rgb[sp][2] = (p & 0x000000ff);

				rBorderSum = rgb[sp][0] * (peakWeight - Math.abs(i));
				gBorderSum = rgb[sp][1] * (peakWeight - Math.abs(i));
				bBorderSum = rgb[sp][2] * (peakWeight - Math.abs(i));

				sumRed += rBorderSum;
				sumGreen += gBorderSum;
				sumBlue += bBorderSum;

				if (i > 0) {
					rInSum += rgb[sp][0];
					gInSum += rgb[sp][1];
					bInSum += rgb[sp][2];
				} else {
					rOutSum += rgb[sp][0];
					gOutSum += rgb[sp][1];
					bOutSum += rgb[sp][2];
				}
			}
			// Ring index of the center tap.
			i = radius;

			for (x = 0; x < width; x++) {
				// Looks up the weighted sum divided by weightSum instead of dividing each channel.
				rSum[currentPixel] = dv[sumRed];
				gSum[currentPixel] = dv[sumGreen];
				bSum[currentPixel] = dv[sumBlue];

				// Moving one pixel lowers the weight of the center and left taps by one, which
				// subtracting the out-sum does; the in-sum added later raises the right taps by
				// one.
				sumRed -= rOutSum;
				sumGreen -= gOutSum;
				sumBlue -= bOutSum;

				// Slot of the pixel leaving the window; adding windowSize before the modulo keeps
				// the index non-negative.
				sp = i - radius;
				// For radius 3 and i = 0 this gives (0 - 3 + 7) % 7 = 4, the slot of the oldest
				// tap, which the incoming pixel then reuses.
				sp = (sp + windowSize) % windowSize;
				rOutSum -= rgb[sp][0];
				gOutSum -= rgb[sp][1];
				bOutSum -= rgb[sp][2];

				if (y == 0) {
					// Index of the pixel entering on the right, clamped to the last column. For
					// width 300 and radius 3, x = 298 gives 299.
					vMin[x] = Math.min(x + radius + 1, widthMinus1);
				}
				p = pixels[yp + vMin[x]];

				rgb[sp][0] = (p & 0x00ff0000) >> 16;
				rgb[sp][1] = (p & 0x0000ff00) >> 8;
				rgb[sp][2] = (p & 0x000000ff);

				rInSum += rgb[sp][0];
				gInSum += rgb[sp][1];
				bInSum += rgb[sp][2];

				sumRed += rInSum;
				sumGreen += gInSum;
				sumBlue += bInSum;

				// The center advances one slot, and that pixel moves from the in-sum to the
				// out-sum because it now lies at or left of the center.
				i = (i + 1) % windowSize;
				sp = i % windowSize;

				rOutSum += rgb[sp][0];
				gOutSum += rgb[sp][1];
				bOutSum += rgb[sp][2];

				rInSum -= rgb[sp][0];
				gInSum -= rgb[sp][1];
				bInSum -= rgb[sp][2];

				currentPixel++;

			}
			// Moves to the start of the next row in the flat pixel array.
			yp += width;
		}

		// Vertical pass over each column
		for (x = 0; x < width; x++) {
			rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = sumRed = sumGreen = sumBlue = 0;

			// Starts radius rows above the image; the max with 0 clamps those taps to row 0.
			yp = -radius * width;

			for (i = -radius; i <= radius; i++) {
				oldPixel = Math.max(0, yp) + x;

				sp = radius + i;

				rgb[sp][0] = rSum[oldPixel];
				rgb[sp][1] = gSum[oldPixel];
				rgb[sp][2] = bSum[oldPixel];

				// Reused here as the tap's scalar weight; the channels are multiplied by it
				// directly.
				rBorderSum = (peakWeight - Math.abs(i));

				sumRed += rSum[oldPixel] * rBorderSum;
				sumGreen += gSum[oldPixel] * rBorderSum;
				sumBlue += bSum[oldPixel] * rBorderSum;

				if (i > 0) {
					rInSum += rgb[sp][0];
					gInSum += rgb[sp][1];
					bInSum += rgb[sp][2];
				} else {
					rOutSum += rgb[sp][0];
					gOutSum += rgb[sp][1];
					bOutSum += rgb[sp][2];
				}

				// Stops advancing at the last row, so short images reuse it. With height 2 and
				// radius 3 the three lower taps all read row 1.
				if (i < heightMinus1) {
					yp += width;
				}
			}

			// Index of the column's top pixel, advanced by one row per step below.
			oldPixel = x;
			i = radius;
			for (y = 0; y < height; y++) {

				// Keep the pixel's alpha, replace its color channels
				pixels[oldPixel] = (0xff000000 & pixels[oldPixel]) | (dv[sumRed] << 16)
						| (dv[sumGreen] << 8) | dv[sumBlue];

				sumRed -= rOutSum;
				sumGreen -= gOutSum;
				sumBlue -= bOutSum;

				sp = i - radius;
				sp = (sp + windowSize) % windowSize;

				rOutSum -= rgb[sp][0];
				gOutSum -= rgb[sp][1];
				bOutSum -= rgb[sp][2];

				if (x == 0) {
					// Offset of the row entering at the bottom, clamped to the last row. Column 0
					// overwrites the entries the horizontal pass left in vMin.
					vMin[y] = Math.min(y + peakWeight, heightMinus1) * width;
				}
				p = x + vMin[y];

				rgb[sp][0] = rSum[p];
				rgb[sp][1] = gSum[p];
				rgb[sp][2] = bSum[p];

				rInSum += rgb[sp][0];
				gInSum += rgb[sp][1];
				bInSum += rgb[sp][2];

				sumRed += rInSum;
				sumGreen += gInSum;
				sumBlue += bInSum;

				i = (i + 1) % windowSize;
				sp = i;

				rOutSum += rgb[sp][0];
				gOutSum += rgb[sp][1];
				bOutSum += rgb[sp][2];

				rInSum -= rgb[sp][0];
				gInSum -= rgb[sp][1];
				bInSum -= rgb[sp][2];

				oldPixel += width;
			}
		}
		Log.e("pix", width + " " + height + " " + pixels.length);
		// Copy the pixels into the bitmap
		blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		// Returns the same object as the blurredBitmap field, so the caller and the field share
		// one bitmap.
		return blurredBitmap;
	}

	/**
	 * Shows the intro dialog until the user ticks the checkbox. The key "show_dialog16" defaults
	 * to true and is only ever set to false, so unticking afterwards doesn't bring the dialog
	 * back.
	 */
	private void showStartupDialog(){
    	prefs= getSharedPreferences(prefsName, MODE_PRIVATE);
    	// A missing key counts as true, so the dialog appears on first launch.
    	if(prefs.getBoolean("show_dialog16", true)){
    		dialog = new Dialog(this);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		View view = View.inflate(getApplicationContext(),
    				R.layout.imagegiflayout, null);
    		dialog.setContentView(view);
    		// getWindow can return null, so the width and gravity are set only when a window
    		// exists.
    		if(dialog.getWindow()!=null){
    			// Setting the width to match parent before show makes the dialog span the screen.
    			dialog.getWindow().getAttributes().width=ViewGroup.LayoutParams.MATCH_PARENT;
    			dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
    		}
    		// Back or an outside tap closes the dialog without changing the preference, so it
    		// shows again next time.
    		dialog.setCancelable(true);
    		CheckBox neverShow = (CheckBox) dialog.findViewById(R.id.dontshow);
    		neverShow
    		.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				// Only ticking writes the flag; apply saves it asynchronously.
    				if (isChecked) {
    					Editor edit = prefs.edit();
    					edit.putBoolean("show_dialog16", false);
    					edit.apply();
    				}
    			}
    		});
    		Button ok = (Button) dialog.findViewById(R.id.checkBox_Ok);
    		ok.setOnClickListener(new android.view.View.OnClickListener() {       
    			@Override
    			public void onClick(View v) {
    				// Only closes the dialog; whether it appears again depends on the checkbox.
    				dialog.dismiss();
    			}
    		});

    		dialog.show();
    	}
    	prefs.edit().apply();
    }
	
	
}
