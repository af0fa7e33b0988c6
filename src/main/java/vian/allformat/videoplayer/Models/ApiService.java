/*
 * Fetches three video catalogs from a server and fills shared lists held as static fields on
 * ActivitySplash. Each load method shows a progress dialog and enqueues a Retrofit call through
 * ActivitySplash.apiInterface. Its callback parses the JSON body into VideoDetails objects,
 * copying id, videourl, thumburl and videosize from each entry. After a full parse it calls the
 * listener's DataLoaded and sets a matching loaded flag on AppController; a parse error or network
 * failure only closes the dialog. The three methods share one listener and one activity, so the
 * listener must cope with whichever load finishes.
 */
package vian.allformat.videoplayer.Models;

import android.app.Activity;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vian.allformat.videoplayer.ActivitySplash;
import vian.allformat.videoplayer.utilities.AppController;
import vian.allformat.videoplayer.utilities.Methods;

public class ApiService {



    /**
     * Notified only after a load has parsed every array it expects. It gets no call when the
     * request or the parse fails, so a caller waiting on it receives no signal in those cases.
     */
    ServiceDataLoaded listener;

    /**
     * Takes no arguments: the loaded data is read back from the ActivitySplash lists rather than
     * passed through this callback.
     */
    public interface ServiceDataLoaded{
        void DataLoaded();
    }

    /**
     * Used only as the host for the progress dialog shown while a request runs.
     */
    private Activity activity;

    /**
     * Both arguments are stored as given. With a null listener, each otherwise successful parse
     * throws at the DataLoaded call, and the catch block then just closes the dialog.
     */
    public ApiService(Activity activity, ServiceDataLoaded listener) {
        this.activity = activity;
        this.listener=listener;
    }

    /**
     * Loads videos grouped by language. One POST returns a JSON object with one array per language
     * key, and each array is copied into the ActivitySplash list for that language.
     */
    public void loadLanguageWiseVideos(){

        // Shown before the request starts. Every branch of both callbacks closes it again,
        // including the parse-error branch.
        Methods.progressDialogShow(activity);

        // enqueue returns at once, and Retrofit on Android runs the callback later on the main
        // thread, so the callback can touch the dialog and the listener directly. The form field
        // named string is sent with the literal value string.
        ActivitySplash.apiInterface.postLanguageVideoApi(ActivitySplash.languageVideoAPI,"string").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Prints the Response object itself, not its body; the body is read once, on
                    // the next statement.
                    System.out.println("HHH..." + response);

                    // On a non-2xx reply, Retrofit's body() is null, so this line throws and
                    // control goes to the catch. string() consumes the stream, so the body cannot
                    // be read a second time.
                    JSONObject objj = new JSONObject(response.body().string());

                    // getJSONArray throws if the key is absent or is not an array. That skips
                    // every later language, the listener and the loaded flag, while lists filled
                    // before the throw keep their new entries.
                    JSONArray arrr = objj.getJSONArray("Bengali");
                    for (int i = 0; i < arrr.length(); i++){

                        // The cast throws if an element is not a JSON object, which aborts the
                        // whole parse in the same way as a missing key.
                        JSONObject obj = (JSONObject) arrr.get(i);
                        // optString returns an empty string for a missing field. For example, an
                        // entry with only id 7, videourl v and thumburl t still becomes a
                        // VideoDetails with id 7 and an empty video size.
                        String id=obj.optString("id");
                        String videourl = obj.optString("videourl");
                        String thumburl = obj.optString ("thumburl");
                        String videosize = obj.optString("videosize");

                        VideoDetails temp = new VideoDetails();
                        temp.setVideoId(id);
                        temp.setVideoUrl(videourl);
                        temp.setThumbUrl(thumburl);
                        temp.setVideoSize(videosize);
                        // Adds to whatever the static list already holds. Nothing here clears it,
                        // so each successful call appends the reply's entries again.
                        ActivitySplash.langBengali.add(temp);

                    }
                    // Same per-entry copy as the Bengali block. Keys are read in this fixed order,
                    // so a missing English array also leaves Gujarati and every later language
                    // unfilled.
                    JSONArray arr1 = objj.getJSONArray("English");
                    for (int i = 0; i < arr1.length(); i++){

                        JSONObject obj1 = (JSONObject) arr1.get(i);
                        String id=obj1.optString("id");
                        String videourl = obj1.optString("videourl");
                        String thumburl = obj1.optString ("thumburl");
                        String videosize = obj1.optString("videosize");

                        VideoDetails langEnglish = new VideoDetails();
                        langEnglish.setVideoId(id);
                        langEnglish.setVideoUrl(videourl);
                        langEnglish.setThumbUrl(thumburl);
                        langEnglish.setVideoSize(videosize);
                        ActivitySplash.langEnglish.add(langEnglish);

                    }


                    // Each key must match the reply's spelling and case exactly, or getJSONArray
                    // throws.
                    JSONArray arr2 = objj.getJSONArray("Gujarati");
                    for (int i = 0; i < arr2.length(); i++){

                        JSONObject obj2 = (JSONObject) arr2.get(i);
                        String id=obj2.optString("id");
                        String videourl = obj2.optString("videourl");
                        String thumburl = obj2.optString ("thumburl");
                        String videosize = obj2.optString("videosize");

                        VideoDetails langGujarati = new VideoDetails();
                        langGujarati.setVideoId(id);
                        langGujarati.setVideoUrl(videourl);
                        langGujarati.setThumbUrl(thumburl);
                        langGujarati.setVideoSize(videosize);
                        ActivitySplash.langGujarati.add(langGujarati);

                    }

                    // Hindi entries go to langHindi. In this block, as in every block, the loop
                    // simply does nothing for an empty array.
                    JSONArray arr3 = objj.getJSONArray("Hindi");
                    for (int i = 0; i < arr3.length(); i++){

                        JSONObject obj3 = (JSONObject) arr3.get(i);
                        String id=obj3.optString("id");
                        String videourl = obj3.optString("videourl");
                        String thumburl = obj3.optString ("thumburl");
                        String videosize = obj3.optString("videosize");

                        VideoDetails langHindi = new VideoDetails();
                        langHindi.setVideoId(id);
                        langHindi.setVideoUrl(videourl);
                        langHindi.setThumbUrl(thumburl);
                        langHindi.setVideoSize(videosize);
                        ActivitySplash.langHindi.add(langHindi);

                    }

                    // The key read here is Kanada, and its entries fill langKanada, so the reply
                    // must use that exact key.
                    JSONArray arr4 = objj.getJSONArray("Kanada");
                    for (int i = 0; i < arr4.length(); i++){

                        JSONObject obj4 = (JSONObject) arr4.get(i);
                        String id=obj4.optString("id");
                        String videourl = obj4.optString("videourl");
                        String thumburl = obj4.optString ("thumburl");
                        String videosize = obj4.optString("videosize");

                        VideoDetails langKanada = new VideoDetails();
                        langKanada.setVideoId(id);
                        langKanada.setVideoUrl(videourl);
                        langKanada.setThumbUrl(thumburl);
                        langKanada.setVideoSize(videosize);
                        ActivitySplash.langKanada.add(langKanada);

                    }

                    // Kashmiri entries fill langKashmiri. The block has its own loop index and
                    // locals and shares nothing with the others except the parsed object.
                    JSONArray arr5 = objj.getJSONArray("Kashmiri");
                    for (int i = 0; i < arr5.length(); i++){

                        JSONObject obj5 = (JSONObject) arr5.get(i);
                        String id=obj5.optString("id");
                        String videourl = obj5.optString("videourl");
                        String thumburl = obj5.optString ("thumburl");
                        String videosize = obj5.optString("videosize");

                        VideoDetails langKashmiri = new VideoDetails();
                        langKashmiri.setVideoId(id);
                        langKashmiri.setVideoUrl(videourl);
                        langKashmiri.setThumbUrl(thumburl);
                        langKashmiri.setVideoSize(videosize);
                        ActivitySplash.langKashmiri.add(langKashmiri);

                    }

                        // Malayalam entries fill langMalayalam, using the same four optString
                        // reads as every other block.
                        JSONArray arr6 = objj.getJSONArray("Malayalam");
                    for (int i = 0; i < arr6.length(); i++){

                        JSONObject obj6 = (JSONObject) arr6.get(i);
                        String id=obj6.optString("id");
                        String videourl = obj6.optString("videourl");
                        String thumburl = obj6.optString ("thumburl");
                        String videosize = obj6.optString("videosize");

                        VideoDetails langMalayalam = new VideoDetails();
                        langMalayalam.setVideoId(id);
                        langMalayalam.setVideoUrl(videourl);
                        langMalayalam.setThumbUrl(thumburl);
                        langMalayalam.setVideoSize(videosize);
                        ActivitySplash.langMalayalam.add(langMalayalam);

                    }

                        // Marathi entries fill langMarathi.
                        JSONArray arr7= objj.getJSONArray("Marathi");
                    for (int i = 0; i < arr7.length(); i++){

                        JSONObject obj7 = (JSONObject) arr7.get(i);
                        String id=obj7.optString("id");
                        String videourl = obj7.optString("videourl");
                        String thumburl = obj7.optString ("thumburl");
                        String videosize = obj7.optString("videosize");

                        VideoDetails langMarathi = new VideoDetails();
                        langMarathi.setVideoId(id);
                        langMarathi.setVideoUrl(videourl);
                        langMarathi.setThumbUrl(thumburl);
                        langMarathi.setVideoSize(videosize);
                        ActivitySplash.langMarathi.add(langMarathi);

                    }
                        // The key read is Panjabi while the target list is langPunjabi, so
                        // renaming the list must leave this key string matching the reply.
                        JSONArray arr8 = objj.getJSONArray("Panjabi");
                    for (int i = 0; i < arr8.length(); i++){

                        JSONObject obj8 = (JSONObject) arr8.get(i);
                        String id=obj8.optString("id");
                        String videourl = obj8.optString("videourl");
                        String thumburl = obj8.optString ("thumburl");
                        String videosize = obj8.optString("videosize");

                        VideoDetails langPunjabi = new VideoDetails();
                        langPunjabi.setVideoId(id);
                        langPunjabi.setVideoUrl(videourl);
                        langPunjabi.setThumbUrl(thumburl);
                        langPunjabi.setVideoSize(videosize);
                        ActivitySplash.langPunjabi.add(langPunjabi);

                    }
                        // Sindhi entries fill langSindhi.
                        JSONArray arr9 = objj.getJSONArray("Sindhi");
                    for (int i = 0; i < arr9.length(); i++){

                        JSONObject obj9 = (JSONObject) arr9.get(i);
                        String id=obj9.optString("id");
                        String videourl = obj9.optString("videourl");
                        String thumburl = obj9.optString ("thumburl");
                        String videosize = obj9.optString("videosize");

                        VideoDetails langSindhi = new VideoDetails();
                        langSindhi.setVideoId(id);
                        langSindhi.setVideoUrl(videourl);
                        langSindhi.setThumbUrl(thumburl);
                        langSindhi.setVideoSize(videosize);
                        ActivitySplash.langSindhi.add(langSindhi);

                    }
                        // Tamil entries fill langTamil.
                        JSONArray arr10 = objj.getJSONArray("Tamil");
                    for (int i = 0; i < arr10.length(); i++){

                        JSONObject obj10 = (JSONObject) arr10.get(i);
                        String id=obj10.optString("id");
                        String videourl = obj10.optString("videourl");
                        String thumburl = obj10.optString ("thumburl");
                        String videosize = obj10.optString("videosize");

                        VideoDetails langTamil = new VideoDetails();
                        langTamil.setVideoId(id);
                        langTamil.setVideoUrl(videourl);
                        langTamil.setThumbUrl(thumburl);
                        langTamil.setVideoSize(videosize);
                        ActivitySplash.langTamil.add(langTamil);

                    }
                        // Telugu entries fill langTelugu.
                        JSONArray arr11 = objj.getJSONArray("Telugu");
                    for (int i = 0; i < arr11.length(); i++){

                        JSONObject obj11 = (JSONObject) arr11.get(i);
                        String id=obj11.optString("id");
                        String videourl = obj11.optString("videourl");
                        String thumburl = obj11.optString ("thumburl");
                        String videosize = obj11.optString("videosize");

                        VideoDetails langTelugu = new VideoDetails();
                        langTelugu.setVideoId(id);
                        langTelugu.setVideoUrl(videourl);
                        langTelugu.setThumbUrl(thumburl);
                        langTelugu.setVideoSize(videosize);
                        ActivitySplash.langTelugu.add(langTelugu);

                    }
                        // Urdu is the last of the thirteen required keys; the steps after this
                        // loop run only once it parses.
                        JSONArray arr12 = objj.getJSONArray("Urdu");
                    for (int i = 0; i < arr12.length(); i++){

                        JSONObject obj12 = (JSONObject) arr12.get(i);
                        String id=obj12.optString("id");
                        String videourl = obj12.optString("videourl");
                        String thumburl = obj12.optString ("thumburl");
                        String videosize = obj12.optString("videosize");

                        VideoDetails langUrdu = new VideoDetails();
                        langUrdu.setVideoId(id);
                        langUrdu.setVideoUrl(videourl);
                        langUrdu.setThumbUrl(thumburl);
                        langUrdu.setVideoSize(videosize);
                        ActivitySplash.langUrdu.add(langUrdu);

                    }

                    // Called before the flag is set and the dialog is closed. If the listener
                    // throws, the catch still closes the dialog, but isLanguageApiLoaded stays
                    // false.
                    listener.DataLoaded();

                    // Set only after all thirteen arrays have parsed and the listener has
                    // returned; no path in this file sets it back to false.
                    AppController.isLanguageApiLoaded=true;
                    Methods.progressDialogClose();

                } catch (Exception e) {
                    // Any exception from the null body, parsing, casting or the listener lands
                    // here. It is printed and the dialog is closed, and neither the listener nor
                    // the flag is touched.
                    System.out.println("HHH..."+e.toString());
                    Methods.progressDialogClose();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network or conversion failure. Only the dialog is closed, so the
                // lists, the flag and the listener stay as they were.
                Methods.progressDialogClose();

            }
        });

    }

    /**
     * Loads videos grouped by category. The reply holds one array per category name, twelve in
     * all, and each one is copied into the matching ActivitySplash list.
     */
    public void loadCategoryWiseVideos(){

        // Shown before enqueue and closed on every callback path, as in the language load.
        Methods.progressDialogShow(activity);

        // Same POST shape and form field as the language load, but sent to the URL in
        // categoryVideoAPI.
        ActivitySplash.apiInterface.postCategoryVideoApi(ActivitySplash.categoryVideoAPI,"string").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // The body is parsed before it is printed, so a body that is not valid JSON
                    // throws on the line above and is never printed.
                    JSONObject objj = new JSONObject(response.body().string());
                    System.out.println("HHH..."+objj.toString());

                    // Category keys contain spaces and must match the reply exactly; for example,
                    // the key is Birthday Video, not Birthday.
                    JSONArray arrr = objj.getJSONArray("Birthday Video");
                    for (int i = 0; i < arrr.length(); i++){

                        JSONObject obj = (JSONObject) arrr.get(i);
                        String id=obj.optString("id");
                        String videourl = obj.optString("videourl");
                        String thumburl = obj.optString ("thumburl");
                        String videosize = obj.optString("videosize");

                        VideoDetails catBirthday = new VideoDetails();
                        catBirthday.setVideoId(id);
                        catBirthday.setVideoUrl(videourl);
                        catBirthday.setThumbUrl(thumburl);
                        catBirthday.setVideoSize(videosize);
                        ActivitySplash.catBirthday.add(catBirthday);
                    }

                    // Cute Video Status fills catCute. As in the language load, a failure here
                    // leaves catBirthday already extended.
                    JSONArray arr1 = objj.getJSONArray("Cute Video Status");
                    for (int i = 0; i < arr1.length(); i++){

                        JSONObject obj1 = (JSONObject) arr1.get(i);
                        String id=obj1.optString("id");
                        String videourl = obj1.optString("videourl");
                        String thumburl = obj1.optString ("thumburl");
                        String videosize = obj1.optString("videosize");

                        VideoDetails catCute = new VideoDetails();
                        catCute.setVideoId(id);
                        catCute.setVideoUrl(videourl);
                        catCute.setThumbUrl(thumburl);
                        catCute.setVideoSize(videosize);
                        ActivitySplash.catCute.add(catCute);
                    }

                    // Emotional Video Status fills catEmotional.
                    JSONArray arr2 = objj.getJSONArray("Emotional Video Status");
                    for (int i = 0; i < arr2.length(); i++){

                        JSONObject obj2 = (JSONObject) arr2.get(i);
                        String id=obj2.optString("id");
                        String videourl = obj2.optString("videourl");
                        String thumburl = obj2.optString ("thumburl");
                        String videosize = obj2.optString("videosize");

                        VideoDetails catEmotional = new VideoDetails();
                        catEmotional.setVideoId(id);
                        catEmotional.setVideoUrl(videourl);
                        catEmotional.setThumbUrl(thumburl);
                        catEmotional.setVideoSize(videosize);
                        ActivitySplash.catEmotional.add(catEmotional);
                    }

                    // Funny Video Status fills catFunny.
                    JSONArray arr3 = objj.getJSONArray("Funny Video Status");
                    for (int i = 0; i < arr3.length(); i++){

                        JSONObject obj3 = (JSONObject) arr3.get(i);
                        String id=obj3.optString("id");
                        String videourl = obj3.optString("videourl");
                        String thumburl = obj3.optString ("thumburl");
                        String videosize = obj3.optString("videosize");

                        VideoDetails catFunny = new VideoDetails();
                        catFunny.setVideoId(id);
                        catFunny.setVideoUrl(videourl);
                        catFunny.setThumbUrl(thumburl);
                        catFunny.setVideoSize(videosize);
                        ActivitySplash.catFunny.add(catFunny);
                    }

                    // Gujarati Video Status fills catGujarati, a list separate from langGujarati,
                    // which the language load fills.
                    JSONArray arr4 = objj.getJSONArray("Gujarati Video Status");
                    for (int i = 0; i < arr4.length(); i++){

                        JSONObject obj4 = (JSONObject) arr4.get(i);
                        String id=obj4.optString("id");
                        String videourl = obj4.optString("videourl");
                        String thumburl = obj4.optString ("thumburl");
                        String videosize = obj4.optString("videosize");

                        VideoDetails catGujarati = new VideoDetails();
                        catGujarati.setVideoId(id);
                        catGujarati.setVideoUrl(videourl);
                        catGujarati.setThumbUrl(thumburl);
                        catGujarati.setVideoSize(videosize);
                        ActivitySplash.catGujarati.add(catGujarati);
                    }

                    // Heart Broken Status ends in Status rather than Video Status, and it fills
                    // catHeartBroken.
                    JSONArray arr5 = objj.getJSONArray("Heart Broken Status");
                    for (int i = 0; i < arr5.length(); i++){

                        JSONObject obj5 = (JSONObject) arr5.get(i);
                        String id=obj5.optString("id");
                        String videourl = obj5.optString("videourl");
                        String thumburl = obj5.optString ("thumburl");
                        String videosize = obj5.optString("videosize");

                        VideoDetails catHeartBroken = new VideoDetails();
                        catHeartBroken.setVideoId(id);
                        catHeartBroken.setVideoUrl(videourl);
                        catHeartBroken.setThumbUrl(thumburl);
                        catHeartBroken.setVideoSize(videosize);
                        ActivitySplash.catHeartBroken.add(catHeartBroken);
                    }

                    // Hindi Video Status fills catHindi, which is separate from langHindi.
                    JSONArray arr6 = objj.getJSONArray("Hindi Video Status");
                    for (int i = 0; i < arr6.length(); i++){

                        JSONObject obj6 = (JSONObject) arr6.get(i);
                        String id=obj6.optString("id");
                        String videourl = obj6.optString("videourl");
                        String thumburl = obj6.optString ("thumburl");
                        String videosize = obj6.optString("videosize");

                        VideoDetails catHindi = new VideoDetails();
                        catHindi.setVideoId(id);
                        catHindi.setVideoUrl(videourl);
                        catHindi.setThumbUrl(thumburl);
                        catHindi.setVideoSize(videosize);
                        ActivitySplash.catHindi.add(catHindi);
                    }

                    // This key ends in Full Screen rather than Video Status, and it fills catLove.
                    JSONArray arr7 = objj.getJSONArray("Love Status Full Screen");
                    for (int i = 0; i < arr7.length(); i++){

                        JSONObject obj7 = (JSONObject) arr7.get(i);
                        String id=obj7.optString("id");
                        String videourl = obj7.optString("videourl");
                        String thumburl = obj7.optString ("thumburl");
                        String videosize = obj7.optString("videosize");

                        VideoDetails catLove = new VideoDetails();
                        catLove.setVideoId(id);
                        catLove.setVideoUrl(videourl);
                        catLove.setThumbUrl(thumburl);
                        catLove.setVideoSize(videosize);
                        ActivitySplash.catLove.add(catLove);
                    }

                    // Romantic Video Status fills catRomantic.
                    JSONArray arr8 = objj.getJSONArray("Romantic Video Status");
                    for (int i = 0; i < arr8.length(); i++){

                        JSONObject obj8 = (JSONObject) arr8.get(i);
                        String id=obj8.optString("id");
                        String videourl = obj8.optString("videourl");
                        String thumburl = obj8.optString ("thumburl");
                        String videosize = obj8.optString("videosize");

                        VideoDetails catRomantic = new VideoDetails();
                        catRomantic.setVideoId(id);
                        catRomantic.setVideoUrl(videourl);
                        catRomantic.setThumbUrl(thumburl);
                        catRomantic.setVideoSize(videosize);
                        ActivitySplash.catRomantic.add(catRomantic);
                    }

                    // Sad Full Screen fills catSad.
                    JSONArray arr9 = objj.getJSONArray("Sad Full Screen");
                    for (int i = 0; i < arr9.length(); i++){

                        JSONObject obj9 = (JSONObject) arr9.get(i);
                        String id=obj9.optString("id");
                        String videourl = obj9.optString("videourl");
                        String thumburl = obj9.optString ("thumburl");
                        String videosize = obj9.optString("videosize");

                        VideoDetails catSad = new VideoDetails();
                        catSad.setVideoId(id);
                        catSad.setVideoUrl(videourl);
                        catSad.setThumbUrl(thumburl);
                        catSad.setVideoSize(videosize);
                        ActivitySplash.catSad.add(catSad);
                    }

                    // Trending Video Status fills catTrending, not listTrending, which
                    // loadTrendingVideos fills.
                    JSONArray arr10 = objj.getJSONArray("Trending Video Status");
                    for (int i = 0; i < arr10.length(); i++){

                        JSONObject obj10 = (JSONObject) arr10.get(i);
                        String id=obj10.optString("id");
                        String videourl = obj10.optString("videourl");
                        String thumburl = obj10.optString ("thumburl");
                        String videosize = obj10.optString("videosize");

                        VideoDetails catTrending = new VideoDetails();
                        catTrending.setVideoId(id);
                        catTrending.setVideoUrl(videourl);
                        catTrending.setThumbUrl(thumburl);
                        catTrending.setVideoSize(videosize);
                        ActivitySplash.catTrending.add(catTrending);
                    }

                    // Wedding Video Status is the last required key; the steps after this loop run
                    // only when all twelve arrays have parsed.
                    JSONArray arr11 = objj.getJSONArray("Wedding Video Status");
                    for (int i = 0; i < arr11.length(); i++){

                        JSONObject obj11 = (JSONObject) arr11.get(i);
                        String id=obj11.optString("id");
                        String videourl = obj11.optString("videourl");
                        String thumburl = obj11.optString ("thumburl");
                        String videosize = obj11.optString("videosize");

                        VideoDetails catWedding = new VideoDetails();
                        catWedding.setVideoId(id);
                        catWedding.setVideoUrl(videourl);
                        catWedding.setThumbUrl(thumburl);
                        catWedding.setVideoSize(videosize);
                        ActivitySplash.catWedding.add(catWedding);
                    }

                    // As in the language load, the listener runs before the flag is set. If the
                    // listener throws, the flag stays false and the catch closes the dialog.
                    listener.DataLoaded();

                    // Set only after a complete category parse and a normal return from the
                    // listener.
                    AppController.isCategoryApiLoaded=true;
                    Methods.progressDialogClose();

                } catch (Exception e) {

                    // Any exception prints with the HHH prefix and closes the dialog, without
                    // notifying the listener or setting the flag.
                    System.out.println("HHH..."+e.toString());
                    Methods.progressDialogClose();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network or conversion failure, only the dialog is closed.
                Methods.progressDialogClose();

            }
        });
    }

    /**
     * Loads one flat list through the third endpoint, which also takes a category name. Every
     * element of the reply's data array is copied into listTrending.
     */
    public void loadTrendingVideos(){

        Methods.progressDialogShow(activity);
        // Sent as the category_name form field; this method always requests this one category.
        String category_name="Full_Screen_Video_Status";

        // Sends category_name along with the same string field that the other two loads use.
        ActivitySplash.apiInterface.postFullScreenVideoApi(ActivitySplash.fullScreenVideoAPI,category_name,"string").enqueue(new Callback<ResponseBody>() {

            @Override

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    System.out.println("HHH..." + response);

                    JSONObject object = new JSONObject(response.body().string());
                    // Only the data key is required here. A reply without it throws and leaves
                    // listTrending unchanged.
                    JSONArray array = object.getJSONArray("data");

                    // An empty data array still counts as success: the listener fires and the flag
                    // is set with no entries added.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);

                        String id = obj.optString("id");
                        String videourl = obj.optString ("videourl");
                        String thumburl = obj.optString("thumburl");
                        String videosize = obj.optString("videosize");

                        VideoDetails temp = new VideoDetails();
                        temp.setVideoId(id);
                        temp.setVideoUrl(videourl);
                        temp.setThumbUrl(thumburl);
                        temp.setVideoSize(videosize);
                        // Appends without clearing, so a second successful call adds the reply's
                        // entries again.
                        ActivitySplash.listTrending.add(temp);

                    }
                    // Unlike the other two loads, this one closes the dialog before it sets the
                    // flag. A throwing listener still skips both of the next two lines, and the
                    // catch closes the dialog.
                    listener.DataLoaded();
                    Methods.progressDialogClose();
                    // Set only after a full parse and a normal return from the listener.
                    AppController.isTrendingApiLoaded=true;
                } catch (Exception e) {

                    // Prints the exception without the HHH prefix used elsewhere, then closes the
                    // dialog.
                    System.out.println(""+e.toString());
                    Methods.progressDialogClose();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network or conversion failure, only the dialog is closed, and listTrending,
                // the flag and the listener stay as they were.
                Methods.progressDialogClose();

            }
        });

    }
}
