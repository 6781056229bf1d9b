/*
 * Runs a text styling screen: the user types text, and tabs slide panels in and out for font,
 * color, opacity, size, shadow, texture and gradient, each applying its choice at once to the
 * preview TextView. The chosen values live in public static fields, and onCreate resets most of
 * them before wiring every listener. The done button packs the values into a result Intent, then
 * either shows the interstitial ad held by MainActivity and returns the result when it closes, or
 * returns at once. Slide-out animations hide a panel only when they end, choosing it by
 * currentPanel.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import best.live_wallpapers.name_on_birthday_greetings.font.ColorPickerDialog;
import best.live_wallpapers.name_on_birthday_greetings.font.VerticalSeekBar;
import best.live_wallpapers.name_on_birthday_greetings.font.VerticalSlideColorPicker;

import java.io.File;
import java.util.Random;

/**
 * Implements AnimationListener so onAnimationEnd can set a panel to GONE after its slide-out
 * finishes; a GONE view is not drawn, so hiding it before the animation would skip the slide.
 */
public class FontMania extends Activity implements Animation.AnimationListener {
    DisplayMetrics displayMetrics;
    /**
     * Display size in pixels, read once in onCreate and used to size the two color pickers.
     */
    int screenWidth, screenHeight;
    /**
     * Asset path of the chosen font, sent back as the textfont extra; it must be a path under
     * assets that Typeface.createFromAsset can open.
     */
    public static String fontPath;
    /**
     * Chosen text color as an ARGB int; onCreate starts it at black, and the slide picker or the
     * custom color dialog change it.
     */
    public static int textColor;
    /**
     * Static, and reassigned to this screen's view in each onCreate; every listener below writes
     * to whatever view it holds at that moment.
     */
    public static TextView previewText;
    /**
     * textAlpha runs 0..255; the shadow fields feed setShadowLayer together, with offsets taken as
     * progress minus 10; shaderType is 0 after a texture pick, 1 after a gradient pick and 2 as
     * set in onCreate.
     */
    public static int textAlpha, shadowColor, shadowRadius, shadowDx, shadowDy, shaderType = 2;
    /**
     * Last gradient and texture shaders put on the preview; unlike the other style fields,
     * onCreate does not reset them.
     */
    public static Shader gradientShader;
    public static BitmapShader textureShader;
    public static Typeface typeface;
    LinearLayout fontTab, shadowTab, opacityTab, colorTab, sizeTab, shaderTab, gradientTab;
    Animation ltrAnimation, rtlAnimation, ttbAnimation, bttAnimation, mttbAnimation, mbttAnimation, zoomInAnimation, zoomOutAnimation;
    /**
     * Names the panel the next slide-out should hide; onAnimationEnd switches on it, so each value
     * written here, including the spelling textshadoww, must match a case label exactly.
     */
    String currentPanel;
    LinearLayout opacityLayout, shadowLayout, sizeLayout, fontsLayout, shadersLayout, gradientsLayout;
    RelativeLayout gradientPanel, colorLayout;
    VerticalSlideColorPicker mainColorPicker;
    RelativeLayout doneLayout;
    ImageView shadowImage;
    VerticalSeekBar opacitySeekBar, sizeSeekBar;
    ScrollView fontScroll, shaderScroll;
    EditText textInput;
    /**
     * Texture images, one tile per entry; a tile's view id is its index here, which the click
     * handler uses to decode the same image again.
     */
    int[] shaderDrawables = {R.drawable.shader1, R.drawable.shader2, R.drawable.shader3, R.drawable.shader4, R.drawable.shader5, R.drawable.shader6, R.drawable.shader7,
            R.drawable.shader8, R.drawable.shader9, R.drawable.shader10, R.drawable.shader11, R.drawable.shader12, R.drawable.shader13, R.drawable.shader14, R.drawable.shader15,
            R.drawable.shader16, R.drawable.shader17, R.drawable.shader18, R.drawable.shader19, R.drawable.shader20};
    /**
     * Twenty font assets; view ids in the font list index into this array, and the default set in
     * onCreate is its last entry.
     */
    String[] fontPaths = {"fonts/bdayfont1.ttf", "fonts/bdayfont2.ttf", "fonts/bdayfont3.ttf", "fonts/bdayfont4.ttf", "fonts/bdayfont5.ttf", "fonts/bdayfont6.ttf", "fonts/bdayfont7.ttf",
            "fonts/bdayfont8.ttf", "fonts/bdayfont9.ttf", "fonts/bdayfont10.ttf", "fonts/bdayfont11.ttf", "fonts/bdayfont12.ttf", "fonts/bdayfont13.ttf", "fonts/bdayfont14.ttf", "fonts/bdayfont15.ttf",
            "fonts/bdayfont16.ttf", "fonts/bdayfont17.ttf", "fonts/bdayfont18.ttf", "fonts/bdayfont19.ttf", "fonts/bdayfont20.ttf"};

    /**
     * Fills the font column with one sample letter per font, each drawn in its own typeface.
     * removeAllViews first keeps a second call from duplicating entries. A click looks up
     * fontPaths by the view id, loads that typeface again and sets it on the preview; tapping the
     * view with id 4 applies fonts/bdayfont5.ttf.
     */
    public void populateFontList() {
        fontsLayout.removeAllViews();
        int i;
        for (i = 0; i < fontPaths.length; i++) {
            final TextView textView = new TextView(this);
            textView.setPadding(10, 15, 10, 15);
            textView.setId(i);
            textView.setText("K");
            textView.setTextColor(Color.WHITE);
            // Each font is loaded while the list is built, so an asset that cannot be opened makes
            // Typeface.createFromAsset throw during onCreate.
            Typeface face = Typeface.createFromAsset(getAssets(), fontPaths[i]);
            textView.setTypeface(face);
            textView.setTextSize(30);
            fontsLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the path as well as the typeface is what makes the choice reach the
                    // result Intent.
                    fontPath = fontPaths[v.getId()];
                    typeface = Typeface.createFromAsset(getAssets(), fontPath);
                    previewText.setTypeface(typeface);
                }
            });
        }
    }

    /**
     * Builds one tile per texture: a K on a white background whose glyph is filled by the texture,
     * tiled with REPEAT in both directions. Clicking a tile sets shaderType to 0 and puts a fresh
     * shader from the same drawable on the preview's paint, replacing any gradient that was there.
     */
    public void populateShaderList() {
        shadersLayout.removeAllViews();
        int i;
        for (i = 0; i < shaderDrawables.length; i++) {
            final TextView textView = new TextView(this);
            textView.setPadding(10, 15, 10, 15);
            textView.setId(i);
            textView.setBackgroundColor(Color.WHITE);
            textView.setText("K");
            // Ten pixels above and below each tile keep neighbouring samples apart in the column.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            // Removes any shadow from the tile so only the texture fill shows.
            textView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            // Each tile decodes its own bitmap, and the tile's paint keeps it through the shader,
            // so all twenty bitmaps stay in memory while the list exists.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shaderDrawables[i]);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // A software layer is set on each view before a shader is put on its paint.
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A paint shader fills the glyphs instead of the solid text color, so the white color
            // set above does not show through the texture.
            textView.getPaint().setShader(shader);
            textView.setTextSize(50);
            shadersLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 is the texture code carried in the shadervall extra.
                    shaderType = 0;
                    // Decodes the drawable again instead of reusing the tile's shader; the new
                    // shader is also kept in textureShader.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shaderDrawables[v.getId()]);
                    textureShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    previewText.getPaint().setShader(textureShader);
                }
            });
        }
    }

    /**
     * 23 colors used by the random gradient and by several fixed gradient entries; each string
     * must parse with Color.parseColor, or the field initializers below throw while the activity
     * object is being built.
     */
    String[] colorHexes = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C","#C71585", "#BA55D3", "#000080", "#006400",
            "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966","#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};

    /**
     * Paired with gradientEndColors by index: entry i runs from gradientStartColors[i] to
     * gradientEndColors[i], so index 5 goes from colorHexes[1] to colorHexes[2]. Both arrays hold
     * ten entries, and the gradient list needs the end array to be at least as long as the start
     * array.
     */
    private int[] gradientStartColors = {Color.DKGRAY, Color.parseColor("#DD5E89"), Color.parseColor("#4CB8C4"), Color.parseColor("#1D2B64"),
            Color.parseColor("#FF512F"), Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[5]),
            Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[9])};
    private int[] gradientEndColors = {Color.CYAN, Color.parseColor("#F7BB97"), Color.parseColor("#3CD3AD"), Color.parseColor("#F8CDDA"),
            Color.parseColor("#F09819"), Color.parseColor(colorHexes[2]), Color.parseColor(colorHexes[4]), Color.parseColor(colorHexes[6]),
            Color.parseColor(colorHexes[8]), Color.parseColor(colorHexes[10])};

    /**
     * Builds one gradient tile per color pair, the same way as the texture tiles. A click sets
     * shaderType to 1, builds gradientShader from the pair at the view's id and puts it on the
     * preview's paint.
     */
    public void populateGradientList() {
        gradientsLayout.removeAllViews();
        int i;
        // The loop is bounded by the start array only; the end array is read with the same index.
        for (i = 0; i < gradientStartColors.length; i++) {
            final TextView textView = new TextView(this);
            textView.setPadding(10, 15, 10, 15);
            textView.setId(i);
            textView.setBackgroundColor(Color.WHITE);
            textView.setText("K");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            // The gradient runs vertically over the first 50 pixels and is mirrored beyond; for
            // glyphs 100 pixels tall the fill goes from start to end over 0..50 and back from end
            // to start over 50..100.
            Shader gradient = new LinearGradient(0, 0, 0, 50, new int[]{gradientStartColors[i], gradientEndColors[i]}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setShader(gradient);
            textView.setTextSize(50);
            gradientsLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 is the gradient code carried in the shadervall extra.
                    shaderType = 1;
                    // For the first entry the positions are null, which spreads the two colors
                    // evenly and so gives the same stops as {0f, 1f} in the other branch; only
                    // this branch also invalidates the preview.
                    if (v.getId() == 0) {
                        int[] colors = {gradientStartColors[v.getId()], gradientEndColors[v.getId()]};
                        gradientShader = new LinearGradient(0, 0, 0, 50, colors, null, Shader.TileMode.MIRROR);
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        previewText.getPaint().setShader(gradientShader);
                        previewText.invalidate();
                    } else {
                        int[] colors = {gradientStartColors[v.getId()], gradientEndColors[v.getId()]};
                        gradientShader = new LinearGradient(0, 0, 0, 50, colors, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        previewText.getPaint().setShader(gradientShader);
                    }
                }
            });
        }
    }

    ImageView colorPickerButton;
    ColorPickerDialog colorDialog;
    SeekBarColorPicker shadowColorPicker;
    /**
     * Shadow radius and offset bars; their progress values feed shadowRadius, shadowDx and
     * shadowDy.
     */
    SeekBar radiusSeekBar, shadowXSeekBar, shadowYSeekBar;
    ProgressDialog progressDialog;
    private RelativeLayout autoGradientLayout;
    RelativeLayout customColorLayout;

    /**
     * Loads animations, sizes the pickers, finds views, resets the shared style fields to their
     * defaults, then wires listeners and builds the three lists. View lookups must come first,
     * because the populate methods and listeners write into the layout fields set there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_maina);
        displayMetrics = new DisplayMetrics();
        // Full display size in pixels, for example 1080 by 1920.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        ltrAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        rtlAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        // The zoom animations also report to this activity, but onAnimationEnd takes no action for
        // them.
        zoomInAnimation.setAnimationListener(this);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        zoomOutAnimation.setAnimationListener(this);
        ttbAnimation = AnimationUtils.loadAnimation(this, R.anim.ttb);
        mttbAnimation = AnimationUtils.loadAnimation(this, R.anim.mttb);
        bttAnimation = AnimationUtils.loadAnimation(this, R.anim.btt);
        mbttAnimation = AnimationUtils.loadAnimation(this, R.anim.mbtt);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        //Setting Color Picker Width/Height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 20, (int) (screenHeight / 1.45));
        // The params built above make the slider one twentieth of the screen wide and the height
        // divided by 1.45 tall: on 1080 by 1920 that is 54 by 1324 pixels, the cast dropping the
        // .1 of 1324.1.
        mainColorPicker = (VerticalSlideColorPicker) findViewById(R.id.color_main_picker);
        mainColorPicker.setLayoutParams(params);
        mainColorPicker.setOnColorChangeListener(new VerticalSlideColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChange(int selectedColor) {
                // A transparent color is ignored, so the last text color stays.
                if (selectedColor == Color.TRANSPARENT) {
                } else {
                    textColor = selectedColor;
                    previewText.setTextColor(textColor);
                }
            }
        });
        // Slide animations report here so onAnimationEnd can hide panels; the ends of ltrAnimation
        // and bttAnimation are ignored there, which leaves the panel they opened visible.
        ltrAnimation.setAnimationListener(this);
        rtlAnimation.setAnimationListener(this);
        ttbAnimation.setAnimationListener(this);
        mttbAnimation.setAnimationListener(this);
        bttAnimation.setAnimationListener(this);
        mbttAnimation.setAnimationListener(this);
        previewText = (TextView) findViewById(R.id.maintext);
        doneLayout = (RelativeLayout) findViewById(R.id.done_text_l);
        fontScroll = (ScrollView) findViewById(R.id.textfontscroll);
        shaderScroll = (ScrollView) findViewById(R.id.textshaderscroll);
        gradientPanel = (RelativeLayout) findViewById(R.id.textgradientlayout);
        colorLayout = (RelativeLayout) findViewById(R.id.textcolorlayout);
        gradientsLayout = (LinearLayout) findViewById(R.id.textgradientslayout);
        opacityLayout = (LinearLayout) findViewById(R.id.textopacitylayout);
        sizeLayout = (LinearLayout) findViewById(R.id.textsizelayout);
        shadowLayout = (LinearLayout) findViewById(R.id.textshadowlayout);
        customColorLayout = (RelativeLayout) findViewById(R.id.customcolorselection);
        fontTab = (LinearLayout) findViewById(R.id.textfont);
        colorTab = (LinearLayout) findViewById(R.id.textcolor);
        opacityTab = (LinearLayout) findViewById(R.id.textopacity);
        shaderTab = (LinearLayout) findViewById(R.id.textshader);
        gradientTab = (LinearLayout) findViewById((R.id.textgradient));
        shadowTab = (LinearLayout) findViewById(R.id.textshadow);
        sizeTab = (LinearLayout) findViewById(R.id.textsize);
        fontsLayout = (LinearLayout) findViewById(R.id.fontslayout);
        shadersLayout = (LinearLayout) findViewById(R.id.shaderslayout);
        opacitySeekBar = (VerticalSeekBar) findViewById(R.id.textopacityseekbar);
        sizeSeekBar = (VerticalSeekBar) findViewById(R.id.textsizeseekbar);
        shadowImage = (ImageView) findViewById(R.id.textshadowimage);
        // A transparent shadow color is the no-shadow state; the shadow color bar tests for it to
        // decide whether to seed defaults.
        shadowColor = Color.TRANSPARENT;
        // textAlpha counts 0..255, while the view alpha set further down counts 0..1.
        textAlpha = 255;
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        fontPath = "fonts/bdayfont20.ttf";
        textColor = Color.BLACK;
        // 2 means neither a texture nor a gradient has been picked yet.
        shaderType = 2;
        textInput = (EditText) findViewById(R.id.changetext);
        textInput.requestFocus();
        // The text watcher is added further down, so this setText does not reach the preview; the
        // preview's text is set separately.
        textInput.setText("Text");
        previewText.setText("Text");
        previewText.setTextColor(textColor);
        previewText.setTextSize(30);
        typeface = Typeface.createFromAsset(getAssets(), fontPath);
        previewText.setTypeface(typeface);
        previewText.setAlpha(1);
        // Radius 0 means setShadowLayer draws no shadow at first.
        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        //Auto-Generating Random Gradient
        autoGradientLayout = (RelativeLayout) findViewById(R.id.autogradientselection);
        // Picks two indices from colorHexes independently, so the same index can come up twice and
        // give a one-color fill; with 23 colors that happens about once in 23 taps.
        autoGradientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random random = new Random();
                int randomStartColor = random.nextInt(colorHexes.length);
                int randomEndColor = random.nextInt(colorHexes.length);
                int[] colors = {Color.parseColor(colorHexes[randomStartColor]), Color.parseColor(colorHexes[randomEndColor])};
                float[] numbers = {0f, 1f};
                shaderType = 1;
                gradientShader = new LinearGradient(0, 0, 0, 50, colors, numbers, Shader.TileMode.MIRROR);
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                previewText.getPaint().setShader(gradientShader);
                previewText.invalidate();
            }
        });

        //Button For Calling Color Picker Dialog
        colorPickerButton = (ImageView) findViewById(R.id.picker2);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounce animation is loaded again on each click and runs on the button
                // itself.
                colorPickerButton.startAnimation(AnimationUtils.loadAnimation(FontMania.this, R.anim.bounce));
                // Seeded with the current shadow color; OK stores the new color and reapplies the
                // shadow, and Cancel keeps the old one. The radius is left as it is, so while it
                // is 0 the new color does not show until the radius bar moves. After a
                // non-transparent pick, shadowColor is no longer transparent, so the shadow color
                // bar skips its seeding step.
                colorDialog = new ColorPickerDialog(FontMania.this, shadowColor, new ColorPickerDialog.ColorPickerDialogListener() {
                    @Override
                    public void onOk(ColorPickerDialog dialog, int color) {
                        shadowColor = color;
                        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                });
                colorDialog.show();
            }
        });
        shadowColorPicker = (SeekBarColorPicker) findViewById(R.id.sc);
        // Sets the shadow color bar to 80 percent of the screen width, for example 864 of 1080
        // pixels; this runs before the first layout pass, which reads the new width.
        shadowColorPicker.getLayoutParams().width = (int) (screenWidth * 0.8);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius);
        shadowXSeekBar = (SeekBar) findViewById(R.id.x);
        shadowYSeekBar = (SeekBar) findViewById(R.id.y);

        //Setting Text Shadow Intesity Listener
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the blur radius as is; 0 makes setShadowLayer remove the shadow.
                shadowRadius = progress;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Setting Shadow Color Listener
        shadowColorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.SeekBarColorChangeListener() {
            @Override
            public void onColorChanged(int color, int progress) {
                // A shadow radius of 0 draws no shadow. So the first color change, while the
                // shadow color is still transparent, seeds visible defaults: radius 1, black, and
                // offset 2,2. The bar's color is applied only on later changes, and a radius or
                // offset the user set to 0 afterwards is kept.
                if (shadowColor == Color.TRANSPARENT) {
                    shadowRadius = 1;
                    shadowColor = Color.BLACK;
                    shadowDx = 2;
                    shadowDy = 2;
                    previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                } else {
                    // Clears any texture or gradient from the preview's paint, so the text draws
                    // in its plain color again; shaderType is not changed here.
                    previewText.getPaint().setShader(null);
                    shadowColor = color;
                    previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
            }

            @Override
            public void onStartColorTracking(int color, int progress) {
            }

            @Override
            public void onStopColorTracking(int color, int progress) {
            }
        });
        // Maps progress to an offset centred on 10: progress 0 gives -10, 10 gives 0, and 15 gives
        // a shadow 5 pixels to the right.
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Like the color bar, this drops any shader from the preview's paint first.
                previewText.getPaint().setShader(null);
                shadowDx = progress - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                previewText.getPaint().setShader(null);
                // Same mapping as the X bar, done in two steps: progress 3 gives -7, a shadow 7
                // pixels above the text.
                shadowDy = progress;
                shadowDy = shadowDy - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field rather than the changed span, so the preview matches the
                // input after every edit, an empty field included.
                previewText.setText(textInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Built after the view lookups because each method writes into a layout field set above.
        populateFontList();
        populateShaderList();
        populateGradientList();
        // Each tab handler follows one pattern: hide the keyboard, start a slide-out on every
        // other open panel, then toggle its own panel. The shadow panel slides in from the bottom
        // and out toward it with bttAnimation and ttbAnimation; the other panels use ltrAnimation
        // and rtlAnimation.
        shadowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view holds focus, and then there is no
                // window token to hide the keyboard from.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // onAnimationEnd reads currentPanel only when the shared animation ends, so it
                // hides the panel whose name was written last before then.
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                // A GONE panel is made visible before its slide-in, since a GONE view draws
                // nothing; a visible one slides out and is set GONE only when ttbAnimation ends.
                if (shadowLayout.getVisibility() == View.GONE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowLayout.startAnimation(bttAnimation);
                } else {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
            }
        });

        // Size tab: closes the other panels and toggles the size panel with the left and right
        // slides.
        sizeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                if (sizeLayout.getVisibility() == View.GONE) {
                    sizeLayout.setVisibility(View.VISIBLE);
                    sizeLayout.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
            }
        });

        // Opacity tab: same pattern, toggling the opacity panel.
        opacityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (opacityLayout.getVisibility() == View.GONE) {
                    opacityLayout.setVisibility(View.VISIBLE);
                    opacityLayout.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
            }
        });
        // Gradient tab: same pattern, toggling the gradient panel that holds the fixed list and
        // the random gradient button.
        gradientTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.GONE) {
                    gradientPanel.setVisibility(View.VISIBLE);
                    gradientPanel.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
            }
        });
        // Texture tab: same pattern, toggling the texture column.
        shaderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (shaderScroll.getVisibility() == View.GONE) {
                    shaderScroll.setVisibility(View.VISIBLE);
                    shaderScroll.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
            }
        });
        // Font tab: same pattern, toggling the font column.
        fontTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (fontScroll.getVisibility() == View.GONE) {
                    fontScroll.setVisibility(View.VISIBLE);
                    fontScroll.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
            }
        });
        // Color tab: same pattern, toggling the color panel with the slide picker and the custom
        // color button.
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textsize";
                    sizeLayout.startAnimation(rtlAnimation);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnimation);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnimation);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnimation);
                }
                if (gradientPanel.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientPanel.startAnimation(rtlAnimation);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnimation);
                }
                if (colorLayout.getVisibility() == View.GONE) {
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(ltrAnimation);
                } else {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnimation);
                }
            }
        });
        customColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeded with the current text color; OK replaces textColor and recolors the
                // preview, and Cancel leaves both as they are.
                ColorPickerDialog colorDialog = new ColorPickerDialog(FontMania.this, textColor, new ColorPickerDialog.ColorPickerDialogListener() {
                    @Override
                    public void onOk(ColorPickerDialog dialog, int color) {
                        textColor = color;
                        previewText.setTextColor(textColor);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                });
                colorDialog.show();
            }
        });

        //Done Button
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher keeps the preview's text equal to the input's, so either one being
                // empty means nothing was typed.
                if (previewText.getText().toString().isEmpty() || textInput.getText().toString().isEmpty()) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrates for 200 ms, which needs the VIBRATE permission, then shows a short
                    // message; the screen stays open.
                    vibrator.vibrate(200);
                    Toast.makeText(FontMania.this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                } else {
                    // The extras carry the text, font path, text color, textAlpha on its 0..255
                    // scale, shadow color, radius, both offsets and the shader code 0, 1 or 2.
                    // resultIntent must be set before showAdThenFinish, whose paths end in
                    // returnResult.
                    String textVal = previewText.getText().toString();
                    resultIntent = new Intent();
                    resultIntent.putExtra("textval", textVal);
                    resultIntent.putExtra("textfont", fontPath);
                    resultIntent.putExtra("textcolor", textColor);
                    resultIntent.putExtra("textalpha", textAlpha);
                    resultIntent.putExtra("textshadow", shadowColor);
                    resultIntent.putExtra("textintensity", shadowRadius);
                    resultIntent.putExtra("textanglex", shadowDx);
                    resultIntent.putExtra("textangley", shadowDy);
                    resultIntent.putExtra("shadervall", shaderType);
                    showAdThenFinish();
                }
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps progress to 10..30 sp: 5 gives 10, 20 gives 20 and 45 gives 30. The size
                // goes only to the preview and is not kept in a field.
                if (progress < 10) {
                    previewText.setTextSize(10);
                } else if (progress >= 30) {
                    progress = 30;
                    previewText.setTextSize(progress);
                } else {
                    previewText.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Changing Opacity
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // textAlpha is capped at 255 for the result, while the view alpha is progress over
                // the bar's max; with a max of 255, progress 128 gives about 0.50.
                textAlpha = progress;
                if (textAlpha >= 255) {
                    textAlpha = 255;
                }
                // The float cast matters: integer division would give 0 for every progress below
                // the max.
                float alpha = (float) progress / seekBar.getMax();
                previewText.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Ends a slide-out: after rtlAnimation it hides the panel named by currentPanel, and after
     * ttbAnimation the shadow panel. Every start of these two animations in this class comes after
     * a write to currentPanel, so the switch, which would throw on a null string, always gets a
     * name. Other animations change nothing here.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == rtlAnimation) {
            switch (currentPanel) {
                case "textopacity":
                    opacityLayout.setVisibility(View.GONE);
                    break;
                case "textcolor":
                    colorLayout.setVisibility(View.GONE);
                    break;
                case "textfont":
                    fontScroll.setVisibility(View.GONE);
                    break;
                case "textshader":
                    shaderScroll.setVisibility(View.GONE);
                    break;
                case "textgradient":
                    gradientPanel.setVisibility(View.GONE);
                    break;
                case "textshadoww":
                    shadowLayout.setVisibility(View.GONE);
                    break;
                case "textsize":
                    sizeLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Only the shadow panel slides out with this animation, so only its name is handled.
        if (animation == ttbAnimation) {
            switch (currentPanel) {
                case "textshadoww":
                    shadowLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Requests finalization and garbage collection, empties the cache directory, then passes
     * adListener to MainActivity.releaseAdListener before the superclass call; adListener is still
     * null if showAdThenFinish never set a listener.
     */
    @Override
    protected void onDestroy() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        clearCache();
        MainActivity.releaseAdListener(adListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no extras; the custom
        // pair of transition animations replaces the default exit.
        finish();
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    /**
     * Any exception from the walk is swallowed, so a cache that is only partly cleared goes
     * unreported.
     */
    public void clearCache() {
        try {
            File cacheDir = getCacheDir();
            deleteRecursive(cacheDir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their directory, since File.delete fails on a non-empty
     * directory. It stops and returns false at the first child that fails, leaving the rest in
     * place; null, or a path that is neither file nor directory, also gives false. Called on
     * getCacheDir, it removes the cache directory itself too.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // File.list returns null when a directory cannot be read; the loop then throws and
            // clearCache's catch absorbs it.
            for (String child : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, child));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }
    /**
     * Built only by the done button's valid branch and read only by returnResult; null until then.
     */
    private Intent resultIntent;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;
    /**
     * Decides whether to show the shared interstitial before returning the result. When an ad
     * object exists, a new listener is installed first, so closing the ad raises MainActivity's
     * counter, starts its cooldown timer, requests the next ad and then returns the result. When
     * no ad is shown, the result is returned at once.
     */
    private void showAdThenFinish() {
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    // Requests the next ad with the device id string registered as a test device,
                    // so a later call may find it already loaded.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    // When the ad was shown, finishing waits until here, after it closes.
                    returnResult();
                }
            });
        }
        // && binds before ||, so the ad is shown when canShowAd is false with adCounter 0, or when
        // canShowAd is true with adCounter above 0. For example, canShowAd false and adCounter 1
        // skips the ad and returns the result at once.
        if (!MainActivity.canShowAd && MainActivity.adCounter == 0 || MainActivity.canShowAd && MainActivity.adCounter > 0) {
            if (MainActivity.interstitialAd != null) {
                // An ad that has not finished loading is skipped, not waited for.
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                } else {
                    returnResult();
                }
            } else {
                returnResult();
            }
        } else {
            returnResult();
        }
    }

    /**
     * Delivers resultIntent with RESULT_OK and closes the screen; each path through
     * showAdThenFinish gets here once, either directly or when the ad closes.
     */
    private void returnResult() {
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
