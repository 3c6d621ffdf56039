/*
 * Represents one file in the save folder, with its path, decoded image, thumbnail and a video
 * flag, for the saved items grid. Every constructor call appends the new object to the static
 * list, which the grid adapter in MainActivity.openSavedItems indexes directly, and exist lets
 * that method skip paths already registered. SetupView binds an item to a grid cell: it picks a
 * slide-in animation, shows the thumbnail and selection mark, and sets click handlers that open a
 * picture, play a video or toggle selection while SelectMode is on.
 */
package com.fenrera.igdownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenrera.instasave.R;
import com.fenrera.instasave.SavedItems;

import java.util.ArrayList;
import java.util.List;

public class savedItem {
    public String path;
    Bitmap img;
    public boolean selected=false;
    /**
     * Shared registry of every saved item; a grid position is the index in this list.
     */
    public static  List<savedItem> list=new ArrayList<>();
    public boolean isVideo=false;
    public static boolean SelectMode=false;
Bitmap thumbnails;
    String name;
    /**
     * Cell currently showing this item, or null; select and deselect only touch the mark when it
     * is set.
     */
    View v;

    public savedItem(Bitmap imgb,String path,Bitmap thumbnails,boolean isVideo) {
        this.img = imgb;
        this.path=path;
        list.add(this);
        this.isVideo=isVideo;
        this.thumbnails=thumbnails;
    }




    /**
     * Last position divisible by three that was animated, and the current slide direction, shared
     * by all items to tell which way the grid is scrolling.
     */
    static int latsAnimated=0;
    static boolean annimFromBottom=false;
    public void  SetupView(View vv)
    {
        // Detaches any other item still pointing at this cell, so its selection changes cannot
        // alter the mark shown for this item.
        for(savedItem i:list){
            if(i!=this&&i.v==vv){
                i.v=null;
            }
        }
        v=vv;
          final int i=list.indexOf(this);

          if(i==0)annimFromBottom=true;
         // Direction only changes at positions divisible by three: a higher one than the last
         // means sliding from the bottom, a lower one from the top. Example: after 0, 3 and 6
         // slide from the bottom, showing 3 again gives 3 < 6 and switches to the top.
         if(i%3==0){
            if(i>=latsAnimated&&!annimFromBottom){
                annimFromBottom=true;
            }
            else if(i<latsAnimated&&annimFromBottom){
                annimFromBottom=false;
            }
            latsAnimated=i;
        }


        if(!annimFromBottom)
        vv.startAnimation(AnimationUtils.loadAnimation(com.fenrera.instasave.MainActivity.Main.getApplication(), R.anim.showfromtop));
        else
            vv.startAnimation(AnimationUtils.loadAnimation(com.fenrera.instasave.MainActivity.Main.getApplication(), R.anim.showfrombottom));

        ((ImageView)v.findViewById(R.id.select_img)).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Without a full image no thumbnail or click handlers are set.
        if(img==null)return;

        ((ImageView)v.findViewById(R.id.s_img_v)).setImageBitmap(thumbnails);

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(!SelectMode){
                    ActivateSelectMode();
                    select();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        if(!isVideo)v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!SelectMode)
                {
                    Intent intent=new   Intent();
                        /* This code snippet is straightforward. We are creating a Intent
                        and specifying that we have an action VIEW with the specific
                        Uri of the actual file */


                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://"+path), "image/*");
                    SavedItems.main.startActivity(intent);


                }
                else{
                    // Here v is the clicked view passed to onClick, not the field.
                    if(v!=null) {
                        if (selected) {
                            deselect();
                        } else {
                            select();
                        }
                    }
                }

            }
        });else
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!SelectMode){

                        com.fenrera.instasave.MainActivity.PlayVideo(path);

                    }
                    else{
                        // Video cells toggle the flag and mark inline, without the fade that
                        // select uses.
                        if(v!=null) {
                            if (selected) {
                                selected=false;
                                ((ImageView)v.findViewById(R.id.select_img)).setVisibility(View.INVISIBLE);
                            } else {
                                selected=true;
                                ((ImageView)v.findViewById(R.id.select_img)).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });
    }


    public static void deselectAll(){

        for(savedItem i:list){
            i.deselect();
        }
    }

    public static void DesactivateSelectMode()
    {
    }

    public static void ActivateSelectMode()
    {
    }

    private void select() {
        selected=true;

        if(v!=null){

            ((ImageView)v.findViewById(R.id.select_img)).setVisibility(View.VISIBLE);
            ((ImageView)v.findViewById(R.id.select_img)).startAnimation(AnimationUtils.loadAnimation(com.fenrera.instasave.MainActivity.Main.getApplication(), android.R.anim.fade_in));
        }
    }

    private void deselect() {
        selected=false;

        if(v!=null){

            ((ImageView)v.findViewById(R.id.select_img)).setVisibility(View.INVISIBLE);

        }
    }



    /**
     * Linear search by exact path string match.
     */
    public static  boolean exist(String Path){

            for(savedItem i:list){

                if(i.path.equals(Path))return true;
            }
            return false;
        }

}
