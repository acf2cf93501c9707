/*
 * Shows a grid of scenes decoded from a JSON string passed in through newInstance. The string sits
 * in the arguments bundle under "data". onCreateView binds the grid, parses the string into a List
 * of Scene and attaches a SceneAdapter. onActivityCreated then gives that adapter the inherited
 * serverAddress and security query, and onDestroyView clears the binding.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.SceneAdapter;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.smartmgr.entities.db.Scene;

import java.util.List;

public class SceneFragment extends BasicFragment {

	SceneAdapter sceneAdapter;
	@InjectView(R.id.gv_scene) McGridView mGvScene;
	
	/**
	 * Stores the JSON in the arguments bundle instead of a field. The framework restores arguments
	 * when it recreates the fragment, so onCreateView can always read "data" back.
	 */
	public static SceneFragment newInstance(String data){
		SceneFragment sceneFragment=new SceneFragment();
		Bundle bundle=new Bundle();
		bundle.putString("data",data);
		sceneFragment.setArguments(bundle);
		return sceneFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.mc_grid_view, null);
		ButterKnife.inject(SceneFragment.this, view);
		
		// The arguments are parsed again on every view creation. The adapter needs both the server
		// address and the security query, which onActivityCreated hands it once they are set.
		List<Scene> scenes=JsonUtil.toObject(getArguments().getString("data"), new TypeReference<List<Scene>>(){});
		sceneAdapter=new SceneAdapter(getActivity(), scenes);
		mGvScene.setAdapter(sceneAdapter);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on onCreateView having run first, because sceneAdapter is created there and is
		// null before it.
		sceneAdapter.setString(serverAddress,getSecurityUrl());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView(); 
		// Nulls mGvScene once the view is gone, so the fragment no longer holds the destroyed
		// grid.
		ButterKnife.reset(this); 
	}
}
