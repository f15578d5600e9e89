package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.TodoAdapter;
import com.elvaria.angelassistant.bean.TodoEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoDetailActivity extends BaseActivity {

	private static final String TAG = "NewsActivity";

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private TextView uiTitle = null;

	private String id = "";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_todo_detail );
		Intent intent = getIntent();
		// The id is read once here, before initViews starts the request that needs it.
		id = intent.getExtras().getString( "id" );
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById( R.id.common_titlebar_title );
		uiTitle.setText( getResources().getString( R.string.todo_detail ) );

		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/toDoList/get/" + id;
		RequestParams params = new RequestParams();
		httpClient.get( this, url, params, new MsgpackHttpResponseHandler(
				this, url, false ) {
			@Override
			public void onSuccess( JSONObject response ) {
				try {
					parseData( response );
				} catch ( JSONException e ) {
					LogUtil.e( TAG, e.getMessage(), e );
				}
			}

			@Override
			public void onFailure( Throwable error ) {
				super.onFailure( error );
			}

			// Only code "0" fills the list. A parse error is just logged by onSuccess and leaves
			// the screen empty.
			private void parseData( JSONObject response ) throws JSONException {
				String statusString = response.getString( "status" );
				String dataString = response.getString( "data" );
				JSONObject statusJsonObject = new JSONObject( statusString );
				String code = statusJsonObject.getString( "code" );
				if ( code.equals( "0" ) ) {
					Type listType = new TypeToken<List<TodoEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<TodoEntity> entity = new ArrayList<TodoEntity>();
					entity = gson.fromJson( dataString, listType );
					// The adapter is built on each successful response and set directly on the
					// layout's list view.
					TodoAdapter adapter = new TodoAdapter( TodoDetailActivity.this );
					adapter.setDataSet( entity );
					( (ListView) findViewById( R.id.todo_detail_list ) ).setAdapter( adapter );

				}
			}
		} );
	}

	@Override
	public void onTitlebarBackKey( View view ) {
		this.finish();
	}

}
