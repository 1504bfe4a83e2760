/*
 * Rebuilds the fragment's map markers from a branch list and moves the camera to show them,
 * running wherever the fragment posts it, which showBranches does through the fragment's handler.
 * Each added marker is stored in the fragment's markerBranches together with its branch, so marker
 * clicks can look the branch up later. The camera zooms in on a single branch or fits a box around
 * several, and an empty list only clears the map and shows a toast.
 */
package pl.zallavan.shops;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import pl.zallavan.map.Branch;

import tr.ucuzu.R;

final class MarkersRunnable
  implements Runnable
{
  final ShopBranchesFragment fragment;
  final List<Branch> branches;
  
  MarkersRunnable(ShopBranchesFragment branchesFragment, List<Branch> branchList)
  {
    fragment = branchesFragment;
    branches = branchList;
  }
  
  @Override
  public final void run()
  {
    fragment.map.clear();
    
    if (branches.size() > 0)
    {
      // A fresh map replaces any earlier one, because clear above removed the markers its keys
      // referred to.
      fragment.markerBranches = new HashMap<>();
      
      int index = 0;
      
      // maxLat and minLat hold the max and min latitude, and maxLng and minLng hold the max and min longitude.
      double maxLat = 0.0D;double maxLng = 0.0D;double minLng = 0.0D;double minLat = 0.0D;
      
      for (Branch branch : branches)
      {
        MarkerOptions markerOptions = new MarkerOptions();
        
        LatLng position = new LatLng(branch.getCoordinates().getLatitude(), branch.getCoordinates().getLongitude());
        
        markerOptions.position(position);
        
        // The first branch seeds all four bounds, so the box never includes the 0.0 start values
        // unless a branch really lies there.
        if (index == 0)
        {
          maxLat = minLat = position.latitude;
          
          maxLng = minLng = position.longitude;
        }
        else
        {
          maxLat = Math.max(position.latitude, maxLat);
          
          minLat = Math.min(position.latitude, minLat);
          
          maxLng = Math.max(position.longitude, maxLng);
          
          minLng = Math.min(position.longitude, minLng);
        }
        
        markerOptions.title(branch.getBranchName());
        
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
        
        Marker marker = fragment.map.addMarker(markerOptions);
        
        fragment.markerBranches.put(marker, branch);
        
        index++;
      }
      
      // With one branch, minLat and minLng are that branch's own position, so the camera centres
      // on it at zoom 14 instead of fitting a zero-size box.
      if (branches.size() == 1) {
        fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(minLat, minLng), 14.0F));
      }
      else if (branches.size() > 1)
      {
        // For example, branches at (41.0, 29.0) and (41.1, 28.9) give a south-west corner of
        // (41.0, 28.9) and a north-east corner of (41.1, 29.0).
        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        
        // The 50 pixel padding keeps the outermost markers away from the map edges.
        fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
      }
    }
    else
    {
      // An empty branch list leaves the map cleared and only tells the user nothing was found.
      Toast.makeText(fragment.getActivity(), R.string.noBranchesFound, Toast.LENGTH_SHORT).show();
    }
  }
}
