/*
 * Full-screen list from which the user picks a song, whose index is returned to the player. When
 * external storage is mounted it loads songs from SongsManager; otherwise a dialog closes the
 * activity. Two buttons swap the shared static songsList between all songs and bookmarks from
 * Conversations_DAL, and Play_Mode records which of the two is shown. A tap sends the chosen index
 * back with result code 100 and finishes. A long press opens Bookmark_dlg to add or delete a
 * favourite, which reads songsList by position.
 */
package com.dorlavik.mp4player;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dorlavik.mp4player.DB.Conversations_DAL;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends ListActivity {

	/**
	 * Static, so the last list loaded stays in place across activity instances; the tap and
	 * bookmark handlers index into it.
	 */
	public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String,String>>();
	/**
	 * "All" while every song is shown and "Book" while bookmarks are shown; the click, long-click
	 * and dialog handlers branch on it.
	 */
	String Play_Mode="All";
	SongsManager songManager;
	Button all_songs,bookmarks;
	ListAdapter adapterr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playlist);
		songManager = new SongsManager();

		all_songs=(Button)findViewById(R.id.button_allsongs);
		bookmarks=(Button)findViewById(R.id.button_bookmarks);

		// Separate list handed to the first adapter; it holds the same song maps as songsList.
		ArrayList<HashMap<String, String>> songsListData = new ArrayList<HashMap<String, String>>();

		// get all songs from sdcard
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// songsList is replaced only when storage is mounted.
			songsList = songManager.getPlayList();

			for (int i = 0; i < songsList.size(); i++) {
				HashMap<String, String> song = songsList.get(i);
				songsListData.add(song);

			}
		} else {
			
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    alertDialog.setMessage("SD Card is unavailable ,please insert memory card");
		    // Pressing OK closes the activity; until then the list shows no rows.
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		    	   finish();
		    	}
		    });
		    alertDialog.show();
		}

		// adding songs to list_view
		ListAdapter adapter = new SimpleAdapter(this, songsListData,
				R.layout.playlist_item, new String[] { "songTitle" }, new int[] {
			R.id.songTitle });

		// The first adapter shows each map's songTitle value.
		setListAdapter(adapter);


		all_songs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				Play_Mode="All";	
				// Clears the current list before loading the full song list again.
				songsList.clear();
				// get all songs from sdcard	
				songsList = songManager.getPlayList();

				adapterr = new SimpleAdapter(getApplicationContext(), songsList,
						R.layout.playlist_item, new String[] {"songTitle"}, new int[] {R.id.songTitle});

				setListAdapter(adapterr);
			}
		});

		bookmarks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				Play_Mode="Book";	
				songsList.clear();
				songsList=Conversations_DAL.LoadBookMarks(getApplicationContext());

				// Bookmark rows are displayed by their songPath value, while their songTitle value
				// holds the song index.
				adapterr = new SimpleAdapter(getApplicationContext(), songsList,
						R.layout.playlist_item, new String[] {"songPath"}, new int[] {R.id.songTitle});

				setListAdapter(adapterr);
			}
		});


		// selecting single ListView item
		ListView lv = getListView();


		// listening to single playlist item click
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int songIndex=position;

				// In bookmark mode the row's songTitle value is the song's index in the full list,
				// so it is parsed back; in All mode the row position is the index.
				if(Play_Mode.equals("Book")){

					String savedSongIndex= songsList.get(position).get("songTitle");
					songIndex=Integer.parseInt(savedSongIndex);					
				}				

				// Starting new intent Player.java
				Intent in = new Intent(getApplicationContext(),
						Player.class);
				// Sending songIndex to PlayerActivity
				in.putExtra("songIndex", songIndex);
				// The caller receives result code 100 with a songIndex extra once the activity
				// finishes.
				setResult(100, in);
				// Closing PlayListView
				finish();				


			}
		});


		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				
				// In All mode the row position is passed; in bookmark mode the row id is passed
				// instead.
				if(Play_Mode.equals("All"))
				Bookmark_dlg(pos);
				else
					Bookmark_dlg((int)id);			

				// Returning true consumes the long press, so the plain click handler does not also
				// run.
				return true;
			}


		});
	}

	/**
	 * Shows a one-item menu whose action depends on Play_Mode; position is read from songsList, so
	 * it must be a valid row of the list currently loaded.
	 */
	public void Bookmark_dlg(int position)
	{
		CharSequence[] ITEMS = null;
		
		if (Play_Mode.equals("All")) 		
			ITEMS = new CharSequence []{"Add to Favourites"}; 		
		 else 			 
			ITEMS = new CharSequence []{"Delete from Favourites"};    
	
		final int pos=position;
		
		 AlertDialog.Builder builder;
		  builder = new AlertDialog.Builder(this);
		  builder.setTitle("Options")
		         .setIcon(R.drawable.check)
		         .setItems(ITEMS, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  
		            	 if(Play_Mode.equals("All"))
		                  {
		                  if (which == 0) {
		                	  
		                	  //add bookmark
		                      String songIndex= String.valueOf(pos);

		                      // A bookmark is stored as index, title and path, in that order; the
		                      // index is what a tap in bookmark mode parses back.
		                      String songTitle =PlayListActivity.songsList.get(pos).get("songTitle");  
		                      String songPath =PlayListActivity.songsList.get(pos).get("songPath");  

		                      String[] data = { songIndex,songTitle,songPath};
		                      Conversations_DAL.InsertBookMark(getApplicationContext(), data);	
		                      Conversations_DAL.close();

		                      Toast.makeText(getApplicationContext(), "Song added to favourites", Toast.LENGTH_SHORT).show();  
		                      dialog.dismiss();		                   
		                  }
		                 
		                  }
		                  
		            	 else
		            	 {
		            		 if (which == 0) {
		            			 
		            			 //delete bookmark
		            			 String pos_str=PlayListActivity.songsList.get(pos).get("songTitle");
		            			 
		            			 // Deletes by the trimmed index string, which bookmark rows hold
		            			 // under songTitle.
		            			 Conversations_DAL.DeletBookMark(getApplicationContext(), pos_str.trim());  

				            	 Conversations_DAL.close();

				            	 //reload from db for refrence in list view
				            	 
				            	 PlayListActivity.songsList.clear();

				            	 // Reloads the bookmarks after the delete, so the list and its
				            	 // positions match the stored rows.
				            	 PlayListActivity.songsList=Conversations_DAL.LoadBookMarks(getApplicationContext());		            	
				            	 adapterr = new SimpleAdapter(getApplicationContext(), PlayListActivity.songsList, R.layout.playlist_item, new String[] {"songPath"}, new int[] {R.id.songTitle});
				            	 PlayListActivity.this.setListAdapter(adapterr);
		                     
				            	 dialog.dismiss();
		            			 
		            		 }
		            	 }
		            	 

		              }
		         });
		 final  AlertDialog alert = builder.create();
		  alert.show();	

	}
}
