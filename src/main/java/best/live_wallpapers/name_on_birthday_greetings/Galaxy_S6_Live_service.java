/*
 * Runs an animated wallpaper that paints a shared overlay image over black, then three lists of
 * particle objects built from preloaded sprite bitmaps. Each engine loads its bitmaps and reads
 * the speed, count and colour-mode preferences in onCreate, and learns the canvas size when its
 * surface appears. It then drives a loop in which the handler calls drawFrame and drawFrame queues
 * the next message. Preference changes arrive through the listener and update the fields the loop
 * reads, emptying the particle lists when the count or colour mode changes. Destroying a surface
 * or engine removes pending frame messages.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import best.live_wallpapers.name_on_birthday_greetings.wallpaper.Bubble;
import best.live_wallpapers.name_on_birthday_greetings.wallpaper.Flake;
import best.live_wallpapers.name_on_birthday_greetings.wallpaper.Sparkle;

import java.util.ArrayList;
import java.util.Random;

public class Galaxy_S6_Live_service extends WallpaperService {


    /**
     * Static, so one overlay is shared by every engine in the process: engines decode it only
     * while it is null, and drawBackground replaces it with a copy scaled to the display size.
     */
    public static  Bitmap overlayBitmap=null;
    /**
     * Holds only the most recently created engine; engines created earlier keep running without
     * being referenced here.
     */
    private LiveEngine engine;





    @Override
    public void onCreate() {

        super.onCreate();
    }



    @Override
    public Engine onCreateEngine() {

        engine = new LiveEngine();
        return engine;
    }

    @Override
    public void onDestroy() {

        engine =null;
        super.onDestroy();

    }


    /**
     * Owns the particle lists and bitmaps of one wallpaper instance and acts as its own preference
     * listener and gesture listener.
     */
    private class LiveEngine extends Engine
            implements android.content.SharedPreferences.OnSharedPreferenceChangeListener ,
            GestureDetector.OnGestureListener
    {


        private GestureDetector gestureDetector;

        private Paint paint;
        /**
         * Each list gains at most one particle every fifth frame while it holds fewer than 101,
         * and is emptied only by a count or colour-mode preference change.
         */
        private ArrayList<Bubble> bubbles;
        private ArrayList<Sparkle> sparkles;
        private ArrayList<Flake> flakes;


        /**
         * Decoded in onCreate and recycled in onDestroy; drawFrame chooses particle images from
         * these according to colorMode.
         */
        private Bitmap sprite1;
        private Bitmap sprite2;
        private Bitmap sprite3;
        private Bitmap sprite4;
        private Bitmap sprite5;
        private Bitmap sprite6;
        private Bitmap sprite7;
        private Bitmap sprite8;
        private Bitmap sprite9;
        private Bitmap sprite10;
        private Bitmap sprite11;
        private Bitmap star1;
        private Bitmap star2;
        private Bitmap star3;
        private Random random;

        /**
         * Bounds handed to each new particle; they stay zero until the surface is created or
         * changed.
         */
        private int screenHeight;
        private int screenWidth;
        /**
         * Counts frames and wraps at 10000. It starts at -1 so the first drawFrame sees 0 and
         * spawns particles at once.
         */
        private int frameCounter;
        /**
         * Delay in milliseconds queued after each frame before the next one, parsed from the
         * bubble_falling_speed preference with a default of 30.
         */
        private int fallSpeed;
        /**
         * Caps how many particles of each list are updated and drawn per frame, not how many are
         * created.
         */
        private int bubbleCount;
        /**
         * Expected to be "0" to "3"; any other value leaves the sprite3 default in every spawn
         * switch.
         */
        private String colorMode;


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);

            random=new Random();
            sparkles = new ArrayList<>();
            bubbles = new ArrayList<>();
            flakes = new ArrayList<>();


            // Decoding only while null keeps an overlay already scaled by another engine.
            if(overlayBitmap==null){

                overlayBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.overlay10);
            }

            star1 = BitmapFactory.decodeResource(getResources(), R.drawable.star1);
            star2 = BitmapFactory.decodeResource(getResources(), R.drawable.star2);
            star3 = BitmapFactory.decodeResource(getResources(), R.drawable.star3);

            sprite1 = BitmapFactory.decodeResource(getResources(), R.drawable.s1);
            sprite2 = BitmapFactory.decodeResource(getResources(), R.drawable.s2);
            sprite3 = BitmapFactory.decodeResource(getResources(), R.drawable.s3);
            sprite4 = BitmapFactory.decodeResource(getResources(), R.drawable.s4);
            sprite5 = BitmapFactory.decodeResource(getResources(), R.drawable.s5);
            sprite6 = BitmapFactory.decodeResource(getResources(), R.drawable.s6);
            sprite7 = BitmapFactory.decodeResource(getResources(), R.drawable.s7);
            sprite8 = BitmapFactory.decodeResource(getResources(), R.drawable.s8);
            sprite9 = BitmapFactory.decodeResource(getResources(), R.drawable.s9);
            sprite10 = BitmapFactory.decodeResource(getResources(), R.drawable.s10);
            sprite11 = BitmapFactory.decodeResource(getResources(), R.drawable.s11);


            paint=new Paint();
            paint.setAntiAlias(true);



            frameCounter=-1;
            // The engine itself is the gesture listener; onTouchEvent feeds events to this
            // detector.
            gestureDetector=new GestureDetector(this);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Galaxy_S6_Live_service.this);

            // Registered before the values are read, so any later change reaches
            // onSharedPreferenceChanged.
            sp.registerOnSharedPreferenceChangeListener(this);

            String speed = sp.getString("bubble_falling_speed","30");
            String num = sp.getString("bubble_number", "30");
            colorMode = sp.getString("default_color","0");

            // Integer.parseInt throws NumberFormatException for a non-numeric stored string, and
            // nothing here catches it.
            fallSpeed= Integer.parseInt(speed);
            bubbleCount=Integer.parseInt(num);

            // Without this the engine's onTouchEvent would not be called.
            setTouchEventsEnabled(true);
        }




        @Override
        public void onDestroy() {

            // Queued frames are removed before the bitmaps are recycled, so no frame draws with a
            // recycled sprite.
            frameHandler.removeMessages(0);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Galaxy_S6_Live_service.this);
            sp.unregisterOnSharedPreferenceChangeListener(this);

            if(sprite1!=null){
                sprite1.recycle();
                sprite1=null;
            }

            if(sprite2!=null){
                sprite2.recycle();
                sprite2=null;
            }

            if(sprite3!=null){
                sprite3.recycle();
                sprite3=null;
            }

            if(sprite4!=null){
                sprite4.recycle();
                sprite4=null;
            }

            if(sprite5!=null){
                sprite5.recycle();
                sprite5=null;
            }

            if(sprite6!=null){
                sprite6.recycle();
                sprite6=null;
            }

            if(sprite7!=null){
                sprite7.recycle();
                sprite7=null;
            }

            if(sprite8!=null){
                sprite8.recycle();
                sprite8=null;
            }

            if(sprite9!=null){
                sprite9.recycle();
                sprite9=null;
            }

            if(sprite10!=null){
                sprite10.recycle();
                sprite10=null;
            }

            if(sprite11!=null){
                sprite11.recycle();
                sprite11=null;
            }

            if(star1!=null){
                star1.recycle();
                star1=null;
            }

            if(star2!=null){
                star2.recycle();
                star2=null;
            }

            if(star3!=null){
                star3.recycle();
                star3=null;
            }

            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            super.onSurfaceChanged(holder, format, width, height);
            // New particles take the new bounds, for example after a rotation.
            screenWidth = width;
            screenHeight = height;

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {

            super.onSurfaceCreated(surfaceHolder);

            try{

                Canvas canvas =surfaceHolder.lockCanvas();
                // The size comes from a locked canvas so the first particles get bounds before
                // drawing starts. If locking fails, the exception is swallowed and the loop does
                // not start until another surface is created.
                screenHeight = canvas.getHeight();
                screenWidth = canvas.getWidth();
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Starts the frame loop. Each frame schedules the next one.
                frameHandler.sendEmptyMessage(0);

            }catch(Exception e){

            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            // Pending frames are cancelled; onSurfaceCreated starts them again. The sprites stay
            // for the next surface and are recycled in onDestroy.
            frameHandler.removeMessages(0);

            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        private void drawFrame(){

            // When the counter reaches 10000 it resets to 0, and both are multiples of 5, so
            // spawns at 9995 and then 0 keep the five-frame spacing.
            frameCounter++;

            if(frameCounter>=10000)
                frameCounter=0;


            // Example: starting at frame 0, a list spawns at frames 0, 5, …, 500 and reaches its
            // 101st particle there, after which the size check stops further spawns.
            if(frameCounter%5==0){
                //Condition for the number of sparkles
                if(sparkles.size()<101){
                    Bitmap sprite = sprite3;


                switch (colorMode){

                    case "0":
                        sprite=sprite3;
                        break;

                    case "1":
                        sprite=sprite1;
                        break;

                    case "2":
                        sprite=sprite11;
                        break;

                    case "3":

                        // nextInt(6)+1 yields 1 to 6, each mapped to one sprite, so in mode "3"
                        // every particle picks among six sprites with equal chance.
                        int rand = random.nextInt(6)+1;
                        switch(rand){

                            case 1:
                                sprite=sprite5;
                                break;

                            case 2:
                                sprite=sprite6;
                                break;

                            case 3:
                                sprite=sprite7;
                                break;

                            case 4:
                                sprite=sprite4;
                                break;

                            case 5:
                                sprite=sprite11;
                                break;

                            case 6:
                                sprite=sprite1;
                                break;

                            default :
                                sprite=sprite10;
                        }

                        break;

                }

                    //New object of the Sparkle class has been created.
                    Sparkle sparkle = new Sparkle(sprite, screenWidth, screenHeight);
                    sparkles.add(sparkle);
                }
            }

            // Uses the same colour mapping as the sparkles, but the Flake constructor receives
            // height before width, unlike Sparkle and Bubble.
            if(frameCounter%5==0 && flakes.size()<101){
                Bitmap bitmapFlake = sprite3;
                switch (colorMode) {

                    case "0":
                        bitmapFlake = sprite3;
                        break;

                    case "1":
                        bitmapFlake = sprite1;
                        break;

                    case "2":
                        bitmapFlake = sprite11;
                        break;

                    case "3":

                        // Picks one of the sprites randomly.
                        int rand = random.nextInt(6)+1;
                        switch(rand){

                            case 1:
                                bitmapFlake=sprite5;
                                break;

                            case 2:
                                bitmapFlake=sprite6;
                                break;

                            case 3:
                                bitmapFlake=sprite7;
                                break;

                            case 4:
                                bitmapFlake=sprite4;
                                break;

                            case 5:
                                bitmapFlake=sprite11;
                                break;

                            case 6:
                                bitmapFlake=sprite1;
                                break;

                            default :
                                bitmapFlake=sprite10;
                        }

                    break;

                }

                //New object of the Flake class has been created.
                Flake flake = new Flake(bitmapFlake, screenHeight,screenWidth);
                flakes.add(flake);
            }

            if(frameCounter%5==0 && bubbles.size()<101) {
                Bitmap bitmapbubble = sprite3;
                // Maps colorMode to an int first and then to a sprite. An unknown mode leaves
                // whichbubble at 0, which also gives sprite3.
                int whichbubble = 0;
                switch (colorMode) {
                    case "0":
                        whichbubble = 0;
                        break;

                    case "1":
                        whichbubble = 1;
                        break;


                    case "2":
                        whichbubble = 2;
                        break;

                    case "3":
                        whichbubble = 3;
                        break;

                }
                switch (whichbubble) {

                    case 0:
                        bitmapbubble = sprite3;
                        break;

                    case 1:
                        bitmapbubble = sprite1;
                        break;

                    case 2:
                        bitmapbubble = sprite11;
                        break;

                    case 3:

                        // Picks one of the sprites randomly.
                        int rand = random.nextInt(6) + 1;
                        switch (rand) {
                            case 1:
                                bitmapbubble = sprite5;
                                break;

                            case 2:
                                bitmapbubble = sprite6;
                                break;

                            case 3:
                                bitmapbubble = sprite7;
                                break;

                            case 4:
                                bitmapbubble = sprite4;
                                break;

                            case 5:
                                bitmapbubble = sprite11;
                                break;

                            case 6:
                                bitmapbubble = sprite1;
                                break;

                            default:
                                bitmapbubble = sprite10;
                        }

                        break;

                }

                //New object of the Bubble class has been created.
                Bubble bubble = new Bubble(bitmapbubble, screenWidth, screenHeight);
                bubbles.add(bubble);
            }

                // Layers are painted back to front: black fill, overlay, sparkles, flakes, then
                // bubbles on top.
                SurfaceHolder holder =getSurfaceHolder();
                Canvas canvas = null;
                try {

                    canvas = holder.lockCanvas();
                    canvas.drawRGB(0, 0, 0);
                    drawBackground(canvas);

                    // Draw the sprites
                    int size = Math.min(bubbleCount, sparkles.size());
                    for(int i=0; i<size; i++){

                        Sparkle sparkle = sparkles.get(i);
                        sparkle.update();
                        sparkle.draw(canvas);
                    }

                    size = Math.min(bubbleCount, flakes.size());
                    for(int i=0; i<size; i++){
                        Flake flake = flakes.get(i);
                        flake.update();
                        flake.draw(canvas);
                    }

                    size = Math.min(bubbleCount, bubbles.size());
                    for(int i=0; i<size; i++){
                        Bubble bubble = bubbles.get(i);
                        bubble.update();
                        bubble.draw(canvas);
                    }


                } catch (Exception e) {
                } finally {
                    // A frame that failed still gives its canvas back and schedules the next one,
                    // so the frame period is fallSpeed plus the drawing time.
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                    frameHandler.sendEmptyMessageDelayed(0, fallSpeed);
                }
            }


        /**
         * Created in a field initializer with no looper argument, so it posts to the looper of the
         * thread that constructs the engine. Message 0 is the only frame message.
         */
        Handler frameHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch(msg.what){

                    case 0:

                        try{
                            // A NullPointerException from the first call triggers exactly one more
                            // call; an exception from that second call is not caught here.
                            drawFrame();
                        }catch(NullPointerException e){

                            drawFrame();
                        }

                        break;
                }
            }
        };

        private void drawBackground(Canvas canvas) {

           DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
           // The scaled copy uses the display metrics, not the canvas size, and replaces the
           // shared static field, so every engine then draws the same scaled image.
           overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true);

           canvas.drawBitmap(overlayBitmap, 0f,0f, paint);
        }


        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // The detector's return value is discarded, and none of the gesture callbacks below
            // change the animation.
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {

            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Keys other than the three listed leave the engine unchanged.
            switch(key){

                case "bubble_number":
                    String num = sharedPreferences.getString(key,"30");
                    // Passing each list to its own removeAll empties it. New particles then
                    // respawn every fifth frame, up to the new count.
                    flakes.removeAll(flakes);
                    sparkles.removeAll(sparkles);
                    bubbles.removeAll(bubbles);
                    bubbleCount=Integer.parseInt(num);
                    break;

                case "bubble_falling_speed":
                    String speed = sharedPreferences.getString(key,"30");

                    // The message already queued keeps the old delay; the new value applies from
                    // the next scheduled frame.
                    fallSpeed= Integer.parseInt(speed);
                    break;

                case "default_color":
                    colorMode = sharedPreferences.getString(key,"0");
                    // Emptying the lists removes particles that carry sprites from the previous
                    // mode, so all new ones follow the new colour mapping.
                    flakes.removeAll(flakes);
                    sparkles.removeAll(sparkles);
                    bubbles.removeAll(bubbles);
                    break;

            }

        }
    }
}
