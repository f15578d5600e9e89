package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.TodoAdapter;
import com.elvaria.angelassistant.bean.TodoEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private static final String TAG = "NewsActivity";
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private TodoAdapter adapter = null;
	
	/**
	 * Rows from every page loaded so far. Only getNewInfo clears it, and the adapter is given this
	 * same list, so click positions index straight into it.
	 */
	private List<TodoEntity> todoEntity = new ArrayList<TodoEntity>();
	
	/**
	 * Zero-based page index sent to the server. Load-more raises it and a failed load-more lowers
	 * it again.
	 */
	int curPage = 0;
	int pageSize = 10;
	String roleGroup = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_todo );
		initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById( R.id.common_titlebar_title );
		uiTitle.setText( getResources().getString( R.string.todo ) );
		
		baseListView = (PullLoadListView) findViewById( R.id.base_listview );
		baseListView.setDividerHeight( 0 );
		// Load-more starts off; parseData turns it on only after a page comes back full.
		baseListView.setPullLoadEnable( false );
		baseListView.setPullRefreshEnable( true );
		baseListView.setPressed( true );
		
		loading = findViewById( R.id.loading );
		loading.setVisibility( View.VISIBLE );
		
		defaultView = findViewById( R.id.loaded );
		defaultView.setVisibility( View.GONE );
		// Tapping the empty view retries from page 0 and shows the spinner meanwhile.
		defaultView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				loading.setVisibility( View.VISIBLE );
				defaultView.setVisibility( View.GONE );
				getNewInfo();
			}
		} );
		
		baseListView.setXListViewListener( new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The refresh header is hidden at once, while the reload runs in the background.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				// The next page is appended to the existing rows rather than replacing them.
				curPage++;
				onLoadScoreDataSet();
			}
		} );
		
		baseListView.setOnItemClickListener( this );
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect changes made in the detail screens
		// opened from it.
		getNewInfo();
	}
	
	private void getNewInfo() {
		// The page reset and the clear must come before the request, so that the response appends
		// to an empty list instead of to stale rows.
		curPage = 0;
		todoEntity.clear();
		onLoadScoreDataSet();
	}
	
	/**
	 * With no rows, this shows the empty view. Otherwise it creates the adapter once and later
	 * passes the same list again so the adapter picks up appended rows.
	 */
	public void onRefreshAdapter() {
		if ( todoEntity.size() <= 0 ) {
			if ( loading != null ) {
				loading.setVisibility( View.GONE );
			}
			if ( defaultView != null ) {
				defaultView.setVisibility( View.VISIBLE );
			}
		} else {
			if ( adapter == null ) {
				adapter = new TodoAdapter( this );
				adapter.setDataSet( todoEntity );
				baseListView.setAdapter( adapter );
			} else {
				adapter.setDataSet( todoEntity );
			}
			
			if ( loading != null ) {
				loading.setVisibility( View.GONE );
			}
			
			if ( defaultView != null ) {
				defaultView.setVisibility( View.GONE );
			}
		}
	}
	
	/**
	 * Requests one page, with curPage and pageSize sent as strings and the filters left empty. For
	 * example, the second load-more sends curPage "2", pageSize "10".
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/toDoList/listPage";
		RequestParams params = new RequestParams();
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize+"");
		params.put("types", "");
		params.put("busId", "");
		params.put("state","");
		httpClient.get( this, url, params, new MsgpackHttpResponseHandler( this, url, false ) {
			@Override
			public void onSuccess( JSONObject response ) {
				try {
					parseData( response );
				} catch ( JSONException e ) {
					LogUtil.e( TAG, e.getMessage(), e );
					loading.setVisibility( View.GONE );
					defaultView.setVisibility( View.VISIBLE );
				}
			}
			
			@Override
			public void onFailure( Throwable error ) {
				super.onFailure( error );
				baseListView.onLoadMoreComplete();
				loading.setVisibility( View.GONE );
				// A failed load-more keeps the rows shown and asks for the same page next time.
				if ( curPage > 0 ) {
					curPage--;
				} else {
					defaultView.setVisibility( View.VISIBLE );
				}
			}

			// The "status" field holds JSON text that is parsed a second time to read its code.
			// Only code "0" loads rows; any other code shows the empty view.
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
                    // A page of 10 or more items, matching pageSize, enables load-more, while a
                    // short page such as 7 items disables it. For example, 23 items arrive as
                    // pages of 10, 10 and 3.
                    if(entity!=null&&entity.size() >= 10){
                        baseListView.setPullLoadEnable(true);
                    }else{
                        baseListView.setPullLoadEnable(false);
                    }
                    // If Gson returns null for the data, nothing is appended, but the views are
                    // still refreshed below.
                    if(entity!=null){
                        todoEntity.addAll(entity);
                    }
					// On a load-more the earlier rows are already in the list, so they stay
					// visible alongside the new ones.
					onRefreshAdapter();
				} else {
					loading.setVisibility( View.GONE );
					defaultView.setVisibility( View.VISIBLE );
				}
			}
		} );
	}
	
	@Override
	public void onTitlebarBackKey( View view ) {
		this.finish();
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ) {
		// the list has a pull-to-refresh header row at position 0
		TodoEntity item = todoEntity.get( position-1 );
		// Items are routed by their type string. Types in the empty branches ignore the tap, and a
		// type matched by no branch shows a toast.
		if(item.getTypes().equals("DEFENSE_APPLICATION")||item.getTypes().equals("OPEN_TOPI_REPORT")||item.getTypes().equals("OPEN_TOPI_APPLICATION")||item.getTypes().equals("BURSARY")||item.getTypes().equals("APPRAISING_SELLONESELF")){
			
		}else if(item.getTypes().equals("DEPEXAMINATION_SELF_PUSH_MODEL")){
			// All three examination types open the same screen, told apart by the int extra
			// "type": 3 here, 2 for the plain push, which also sets delayCheck "no", and 4 for the
			// teacher push.
			Intent intent = new Intent( this, ExaminDetailActivity.class );
			intent.putExtra( "depExaminationId", item.getId() );
			intent.putExtra( "podId", "" );
			intent.putExtra( "type", 3 );
			startActivity( intent );
		}else if(item.getTypes().equals("DEPEXAMINATION_PUSH_MODEL")){
			Intent intent = new Intent( this, ExaminDetailActivity.class );
			intent.putExtra( "depExaminationId", item.getId() );
			intent.putExtra( "podId", "" );
			intent.putExtra( "type", 2 );
			intent.putExtra( "delayCheck", "no" );
			startActivity( intent );
		}else if(item.getTypes().equals("DEPEXAMINATION_TEACHCER_PUSH_MODEL")){
			Intent intent = new Intent( this, ExaminDetailActivity.class );
			intent.putExtra( "depExaminationId", item.getId() );
			intent.putExtra( "podId", "" );
			intent.putExtra( "type", 4 );
			startActivity( intent );
		}else if(item.getTypes().equals("RESERVE")||item.getTypes().equals("TRAINING")||item.getTypes().equals("BIG_DEPEXAMINATION_DEP_PUSH_MODEL")
				||item.getTypes().equals("DISEASERECORD_PUSH_MODEL")||item.getTypes().equals("SKILLRECORD_PUSH_MODEL")){
			
		}else if(item.getTypes().equals("TEACHACTIVITY_PUSH_MODEL")){
			Intent intent = new Intent( this, SummaryActivity.class );
			intent.putExtra( "teachingId", item.getId() );
			startActivity( intent );
		}else if(item.getTypes().equals("LEAVE_PUSH_MODEL")){
			Intent intent = new Intent( this, LeaveDetailActivity.class );
			intent.putExtra("leaveId", item.getId());
			startActivity( intent );
		}else if(item.getTypes().equals("CLOCK_REMIND")){
			// Attendance is opened with roleGroup "3", while the large-department exam below uses
			// "1" and the research application uses "2".
			Intent intent = new Intent( this, AttendanceManagementActvitity.class );
			intent.putExtra( "id", item.getId() );
			intent.putExtra("roleGroup", "3");
			startActivity( intent ); 
		}else if(item.getTypes().equals("CONFERENCE_PUSH_MODEL")||item.getTypes().equals("ROTARY_THEMATIC_REVIEW_MODEL")){
			
		}else if(item.getTypes().equals("ROTARY_BIGDEP_EXAM_MODEL")){
			Intent intent = new Intent( this, LargeDepDetailActivity.class );
			intent.putExtra("roleGroup", "1");
			intent.putExtra("examinationId", item.getId());
			intent.putExtra("rtId", "");
			intent.putExtra("groupNo", "");
			intent.putExtra("type", "3");
			startActivity( intent ); 
		}else if(item.getTypes().equals("ROTARY_GRADUATION_APPRSISE_MODEL")){
			
		}else if(item.getTypes().equals("ROTARY_SCIENTIFIC_RESEARCH_MODEL")){
			Intent intent = new Intent( this, ApplicationActivity.class );
			intent.putExtra("roleGroup","2");
			intent.putExtra("id", item.getId());
			startActivity( intent ); 
		}else if(item.getTypes().equals("ROTARY_SURVEYEMPIRICAL_MODEL")||item.getTypes().equals("ROTARY_CLASSIC_BIGCASES_PUSH_MODEL")){
			
		}else{
			ToastUtil.showMessage("没有此类型");
		}
	}
}
