/*
 * Drives the app's main screen: it watches for copied Instagram post links, fetches each one,
 * lists the results and saves pictures and videos into a folder on external storage. onViewCreated
 * wires the buttons, shares one progress dialog with DownloadTask, registers already saved files
 * with savedItem and starts a single PressPapierWatcher. onResume then drains the watcher's queue
 * of links into RequestTask fetches. Static fields such as m and view let the watcher, RequestTask
 * and the toast helper reach the current fragment, so they only work after onViewCreated has run.
 * Save All writes pictures directly and hands videos to DownloadTask as a queue.
 */
package com.fenrera.igdownloader;

import Config.Config_2;
import admob.AdmobManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.fenrera.instasave.HowToUseSlider;
import com.fenrera.instasave.R;
import com.fenrera.instasave.SavedItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Fragment{

    /**
     * Static root view set in onViewCreated; PastClicked and ClearClicked look up the ly1 and ly2
     * layouts through it.
     */
    public static View view;
    public static String Url="";
    public static boolean IsVideo=false;
    /**
     * Last toast shown by showToast, kept so the next message can cancel it.
     */
    static Toast t;
    public static ImageView img;
    /**
     * Adapter built over InstaImage.list itself, so code that changes that list calls
     * notifyDataSetChanged on it.
     */
    ArrayAdapter<InstaImage> adapter;
    ProgressDialog mProgressDialog;
    public static Button save;
    public Dialog dialog;
    /**
     * Latest fragment instance, set in onViewCreated. PressPapierWatcher, RequestTask, showToast
     * and ShowRateUsWindow1 go through it, so they need the view to have been created first.
     */
    public static MainActivity m;
    ClipboardManager clipboard;
    /**
     * One watcher per process: the field is static and only filled when null, so a recreated
     * fragment reuses the running thread.
     */
    public static PressPapierWatcher pressPapierWatcher;
    public static ProgressDialog loadingDialoge1;
    public static VideoView vv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       
        return inflater.inflate(R.layout.activity_main, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns the static field, so later static lookups through MainActivity.view or m.view
        // see this root view.
        this.view=view;
        m=this;

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        // DownloadTask reads this same dialog from a static field, which is why saveVideo only
        // updates its message and cancel listener.
        DownloadTask.mProgressDialog = mProgressDialog;

        // Registers files from the save folder in savedItem.list; the grid is only bound when
        // SavedItems.view already exists.
        openSavedItems();

        RelativeLayout l2=view.findViewById(R.id.ly2);
        // The results layout stays hidden until PastClicked starts loading a link.
        l2.setVisibility(View.INVISIBLE);
        // Must be set before the watcher's first check, which reads the clipboard through m.
        clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);

        final ImageButton how_to_use=view.findViewById(R.id.how_to_use);
        how_to_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    openhowToUse();

            }
        });


        ImageButton b1=(ImageButton)view.findViewById(R.id.b1) ;
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            OpenInsta();

            }
        });



        // The constructor starts the polling thread, so this comes after m and clipboard are
        // assigned.
        if(pressPapierWatcher==null)pressPapierWatcher=new PressPapierWatcher();


        ImageButton b2=(ImageButton)view. findViewById(R.id.b2) ;
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenFromStore.ShowAppFromStore( getActivity().getPackageName());

            }
        });

        InstaImage.FillList();
        PopulateListView();
        // One immediate check queues a link already on the clipboard without waiting for the
        // thread's next poll; onResume then loads it through PastClicked.
        pressPapierWatcher.checkPressPapier();
        AdmobManager.ShowBanner();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation or other configuration change recreates the fragment, so the watcher and the
        // process are kept alive in that case.
        if (getActivity().isChangingConfigurations()) return;
        // Otherwise the polling thread is stopped and the whole process ended, which also drops
        // every static list and field.
        pressPapierWatcher.destroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads any links the watcher queued while the fragment was not in front.
        PastClicked();
    }

    /**
     * Builds a two-button dialog on the activity held in instasave.MainActivity.Main; Rate opens
     * this app's store page through m, Not now just closes it.
     */
    public static void ShowRateUsWindow1()
    {

        final Dialog dialog=new Dialog(com.fenrera.instasave.MainActivity.Main);
        dialog.setContentView(R.layout.rate_us);
        dialog.setTitle("Rate Us");
        Button dialogButton=(Button) dialog.findViewById(R.id.rate);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenFromStore.ShowAppFromStore( m.getActivity().getPackageName());
                dialog.dismiss();
            }
        });

        Button buttonl=(Button) dialog.findViewById(R.id.not_now);
        buttonl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Writes bm as a PNG named name into the Config_2.FolderName folder on external storage, then
     * asks the media scanner to index it, with a modal progress dialog shown for the whole write.
     */
    protected void saveImg(Bitmap bm,String name) {

        ProgressDialog progress = ProgressDialog.show(com.fenrera.instasave.MainActivity.Main, "Loading"+name,"Saving Picture", true);
        OutputStream fOut = null;

        try {
            File root = new File(Environment.getExternalStorageDirectory()+File.separator+ Config_2.FolderName+File.separator);
            // Creates the folder on first save; for an existing folder mkdirs simply returns
            // false.
            root.mkdirs();
            File sdImageMainDirectory = new File(root, name);
            Uri.fromFile(sdImageMainDirectory);
            fOut = new FileOutputStream(sdImageMainDirectory);
            showToast(Functions.getS(R.string.Image_Saved),Toast.LENGTH_LONG);
        } catch (Exception e) {
            // Reached when the folder or stream could not be made; fOut then stays null, so
            // compress below throws and that catch dismisses the dialog and returns.
            showToast(Functions.getS(R.string.error_try_again),Toast.LENGTH_LONG);

        }

        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        }  catch (Exception e) {
            // Closing again in its own try means a second failure, including a null stream, cannot
            // skip dismissing the dialog.
            try { fOut.close(); } catch (Exception e2) {}
            progress.dismiss();
            showToast(Functions.getS(R.string.error_try_again),Toast.LENGTH_LONG);
            return;
        }

        // Rebuilds the same path the file was written to, so the scanner is pointed at the saved
        // file.
        String imagePatj=Environment.getExternalStorageDirectory()+File.separator+ Config_2.FolderName+File.separator+name;
        AddFileToGallery(imagePatj);
        progress.dismiss();

    }


    /**
     * Inserts a MediaStore row pointing at filePath with the current time as date taken, rather
     * than running the media scanner.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Asks the system media scanner to index path so it shows in gallery apps; a missing file only
     * gets a toast.
     */
    public static void AddFileToGallery(String path)
    {
        File f = new File(path);
        if (f.exists()) {
            com.fenrera.instasave.MainActivity.Main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        }
        else
        {
            Toast.makeText( com.fenrera.instasave.MainActivity.Main, "file not found", 2).show();
        }
    }

    /**
     * Same MediaStore insert as addImageToGallery but into the video table, followed by a
     * confirmation toast.
     */
    public static void addVideoToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.Media.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        Toast.makeText( com.fenrera.instasave.MainActivity.Main, "video added to gallery", 2).show();
    }

    /**
     * Broadcasts a media scan for ImgPath without first checking that the file exists.
     */
    private  void galleryAddPic(String ImgPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(ImgPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        com.fenrera.instasave.MainActivity.Main.sendBroadcast(mediaScanIntent);
    }


    /**
     * Opens the HowToUseSlider activity from the help button.
     */
    public void openhowToUse(){

        Intent in=new Intent(getActivity().getApplicationContext(),HowToUseSlider.class);
        startActivity(in);
    }
    /**
     * Shows layout rid as a dialog; its wtch_dmo button closes the dialog and opens a fixed web
     * link in whatever app handles it.
     */
    public void openDialog1(int rid )
    {
        dialog=new Dialog(getActivity());
        dialog.setContentView(rid);
        dialog.setTitle("How To Use");
        Button dialogbutton=(Button) dialog.findViewById(R.id.wtch_dmo);
        dialogbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                String url = "https://www.youtube.com/watch?v=Ov65QOU6AGY";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        dialog.show();
    }

    /**
     * The watcher reads the clipboard on its next poll, so a link put here is checked like any
     * other copy.
     */
    public void Copy(String link){

        clipboard.setText(link);
    }

    /**
     * Turns each queued link into a RequestTask fetch and switches from ly1 to the ly2 results
     * layout.
     */
    public void PastClicked(){

        // The watcher prepends links, so walking from the end handles them oldest first, and
        // removing index i while counting down leaves lower indices in place. Example: list [c, b,
        // a] fetches a, then b, then c.
        for(int i=pressPapierWatcher.list.size()-1;i>=0;i-- ) {
            try {
                String s=pressPapierWatcher.list.get(i);
                new RequestTask().execute(s);
                ((RelativeLayout)MainActivity.m.view.findViewById(R.id.ly2)).setVisibility(View.VISIBLE);
                ((RelativeLayout)MainActivity.m.view.findViewById(R.id.ly1)).setVisibility(View.INVISIBLE);

                showToast(Functions.getS(R.string.Loading_Data),Toast.LENGTH_LONG);
            }catch (Exception e){}

            // Runs even when the fetch setup threw, so a failing link is dropped rather than
            // retried.
            pressPapierWatcher.list.remove(i);
        }
        pressPapierWatcher.list.clear();

    }

    /**
     * True only when url begins with the https Instagram prefix: a link preceded by other text or
     * using http gives false, and null lands in the catch and gives false.
     */
    boolean ValidateUrl(String url )
    {
        try{
            if(url.indexOf("https://www.instagram.com/")==0)return true;
        }catch (Exception e ){}
        return false;
    }
    public void openSavedItems(){
        // listFiles returns null when the folder does not exist yet, which the next check handles.
        File[] files=new File(Environment.getExternalStorageDirectory()+File.separator+ Config_2.FolderName).listFiles();
        if(files!=null)for(File f:files){
            // Items add themselves to savedItem.list when constructed, so known paths are skipped
            // to avoid duplicates when this runs again.
            if(savedItem.exist(f.getPath()))continue;
            if(f.getName().endsWith(".mp4")){
                // Video files get a small frame grab used both as the image and as the thumbnail.
                Bitmap thumb=ThumbnailUtils.createVideoThumbnail(f.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                new savedItem(thumb,f.getPath(),thumb,true);
            }else{
                Bitmap bm=BitmapFactory.decodeFile(f.getPath());
                // Pictures are decoded in full and also scaled into a 200 by 200 thumbnail for the
                // grid.
                new savedItem(bm,f.getPath(),ThumbnailUtils.extractThumbnail(bm,200,200),false);
            }
        }
        // Without the saved items screen's view the items are only registered; the grid gets its
        // adapter on a later call.
        if(SavedItems.view==null)return;
        ((GridView)SavedItems.view.findViewById(R.id.gridView1)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() { return savedItem.list.size(); }

            @Override
            public Object getItem(int position) { return savedItem.list.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh cell is inflated for every position instead of reusing convertView;
                // SetupView then binds the item to it.
                View v=getActivity().getLayoutInflater().inflate(R.layout.saved_item, parent, false);
                savedItem.list.get(position).SetupView(v);
                return v;
            }
        });
    }


    /**
     * Asks before emptying the result list; returns false with a toast when the list is empty, and
     * true once the dialog is shown, whatever the answer.
     */
    public boolean ClearClicked(){

        if(InstaImage.list.size()==0){ showToast("no item in list to clear",Toast.LENGTH_LONG);return false;}

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:


                        InstaImage.list.clear();
                        adapter.notifyDataSetChanged();
                        ((RelativeLayout)MainActivity.m.view.findViewById(R.id.ly1)).setVisibility(View.VISIBLE);
                        ((RelativeLayout)MainActivity.m.view.findViewById(R.id.ly2)).setVisibility(View.INVISIBLE);
                        // Blanking the clipboard makes the watcher next read an empty string,
                        // which fails ValidateUrl, so nothing is queued from it.
                        clipboard.setText("");


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Functions.getS(R.string.you_wnt_clr_lst)).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }

    /**
     * After confirmation, pictures are written one by one on the UI thread, while videos are
     * collected and handed to DownloadTask.
     */
    public boolean SaveAllClicked(){

        if(InstaImage.list.size()==0){ showToast("No item to download",Toast.LENGTH_LONG);return false;}

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        List<InstaImage> l=new ArrayList<>();

                        for(int i=0;i<InstaImage.list.size();i++){

                            if(InstaImage.list.get(i).isVideo==false) {
                                saveImg(InstaImage.list.get(i).bmp, InstaImage.list.get(i).Imgname);
                            }else
                            {
                                l.add(InstaImage.list.get(i));
                            }
                        }

                        // DownloadTask receives the video queue and a start index of 0; only the
                        // first download is started here, with playback off.
                        DownloadTask.downloadList=l;
                        DownloadTask.indice=0;

                        if(l.size()>0)saveVideo(l.get(0).VideoUrl,false);


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Functions.getS(R.string.want_to_save)).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }

    public void MorAppsClicked(){
        OpenFromStore.ShowMoreGames("KAYA");
    }

   /**
    * Starts the Instagram app; when it is not installed the launch intent is null, startActivity
    * throws, and the catch offers the app's store page instead.
    */
   public void OpenInsta(){

        try {
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
            startActivity(launchIntent);
        } catch (Exception e) {

            showToast("You need to instal instagram first !",2);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            OpenFromStore.ShowAppFromStore( "com.instagram.android");
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

           new AlertDialog.Builder(getActivity()).setMessage("You need to instal instagram")
                    .setPositiveButton("Instal", dialogClickListener)
                    .setNegativeButton("Later", dialogClickListener).show();
            e.printStackTrace();
        }

    }

    private void SettingClicked() {
    }

    private void AboutClicked() {


    }

    /**
     * Starts a DownloadTask for url with Play passed on as PlayWhenDone. Example: a url ending in
     * /clip.mp4 sets the progress message to the Downloading_s text followed by clip.mp4.
     */
    protected void saveVideo(final String url, final boolean Play) {


        final DownloadTask downloadTask = new DownloadTask(getActivity().getApplicationContext());
        try {

            downloadTask.PlayWhenDone=Play;
            downloadTask.execute(url);

            mProgressDialog.setMessage(Functions.getS(R.string.Downloading_s)+url.substring(url.lastIndexOf("/") + 1, url.length()));
            // Each call replaces the listener, so cancelling the shared dialog cancels only the
            // most recent download.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });

        }catch (Exception e){e.printStackTrace();}
    }

    public void PopulateListView(){

        // The adapter wraps InstaImage.list directly, so RequestTask and ClearClicked change that
        // list and then notify this adapter.
        adapter=new InstaListAdapter(getActivity().getApplicationContext(),0,InstaImage.list);

        ListView lv=(ListView)view.findViewById(R.id.listView1);
        lv.setAdapter(adapter);

    }


    /**
     * Cancels the previous toast so a new message replaces it at once instead of queuing; it needs
     * m, so it only works after onViewCreated.
     */
    public static void showToast(String message,int i){

        if(t!=null)t.cancel();
        t=Toast.makeText(m.getActivity().getApplicationContext(),message,i);
        t.show();
    }

}
