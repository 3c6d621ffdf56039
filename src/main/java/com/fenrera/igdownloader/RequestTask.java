/*
 * Fetches one post page over HTTP off the UI thread and turns it into an InstaImage entry for the
 * main list. doInBackground returns the body only for a 200 response and null on any other status
 * or I/O error. onPostExecute cuts the image link, and the mp4 link when a secure video tag is
 * present, out of the raw text by searching for Open Graph property names, then starts
 * DownloadImageTask on the image link.
 */
package com.fenrera.igdownloader;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrera.instasave.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

    public class RequestTask extends AsyncTask<String, String, String>{
        public ImageView im;

        public void SetImageView(ImageView img){

            im=img;

        }
        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response=null;
            try {
                response = httpclient.execute(new HttpGet(uri[0]));
                StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 closes the body and throws, which the catch below
                // turns into a null result.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    out.close();
                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            if(res!=null) {

                // A page whose text contains og:video:secure_url anywhere is treated as a video.
                boolean isVideo = res.indexOf("og:video:secure_url") == -1 ? false : true;

                int indexDebut_link = res.indexOf("og:image");
                int indexfin_link = res.indexOf("og:description");

                String desc="";

                // Takes the text from 19 characters past the start of og:image up to
                // og:description. Example: og:image at 100 and og:description at 300 gives
                // characters 119 to 299.
                if (indexDebut_link != -1 && indexfin_link >= indexDebut_link + 19) {
                    desc = res.substring(indexDebut_link + 19, indexfin_link);
                }
                // Without a ' />' after the first character the cut is treated as a failed parse
                // and an error toast is shown.
                if (desc.indexOf(" />") < 1) {
                    MainActivity.showToast(Functions.getS(R.string.error_try_again),Toast.LENGTH_LONG);
                    return;
                }

                // Keeps everything up to one character before ' />'; with ' />' at index 50, desc
                // becomes characters 0 to 48.
                desc = desc.substring(0, desc.indexOf(" />")  - 1);


                MainActivity.showToast(Functions.getS(R.string.loading_Post),Toast.LENGTH_LONG);
                InstaImage ins=new InstaImage(desc,false,true);
                if(isVideo)ins.isVideo=true;
                ins. StartLoadingImg(true);
                ins.PublicherName=Functions.getPublicherName(res);
                ins.setDescription(Functions.getDescription(res));
                // desc now holds only the image link, which DownloadImageTask fetches for this
                // entry.
                new DownloadImageTask(ins).execute(desc);



                MainActivity.m.adapter.notifyDataSetChanged();

                if(isVideo) {

                    // The video link is searched between og:video and four characters past
                    // og:video:secure_url, then narrowed from the first http to the end of .mp4.
                    indexDebut_link = res.indexOf("og:video");
                    indexfin_link = res.indexOf("og:video:secure_url") + 4;
                    desc = res.substring(indexDebut_link, indexfin_link);
                    indexDebut_link = desc.indexOf("http");
                    indexfin_link = desc.indexOf(".mp4") + 4;
                    desc = desc.substring(indexDebut_link, indexfin_link);

                    // SaveAllClicked later reads VideoUrl when it queues this entry's download.
                    ins.VideoUrl = desc;
                }

            } else MainActivity.showToast(Functions.getS(R.string.error_try_again),Toast.LENGTH_LONG);

        }



    }
