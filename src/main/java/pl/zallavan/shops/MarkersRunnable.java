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
  
  MarkersRunnable(ShopBranchesFragment paramBranchesFragment, List<Branch> paramList)
  {
    fragment = paramBranchesFragment;
    branches = paramList;
  }
  
  @Override
  public final void run()
  {
    // Clearing removes old markers and any drawn route polyline.
    fragment.map.clear();
    
    if (branches.size() > 0)
    {
      fragment.markerBranches = new HashMap<>();
      
      int i = 0;
      
      // d1 and d4 hold the max and min latitude, and d2 and d3 hold the max and min longitude.
      double d1 = 0.0D;double d2 = 0.0D;double d3 = 0.0D;double d4 = 0.0D;
      
      for (Branch localBranch : branches)
      {
        MarkerOptions localMarkerOptions = new MarkerOptions();
        
        LatLng localLatLng = new LatLng(localBranch.getCoordinates().getLatitude(), localBranch.getCoordinates().getLongitude());
        
        localMarkerOptions.position(localLatLng);
        
        // The first branch seeds all four bounds. Later branches widen them.
        if (i == 0)
        {
          d1 = d4 = localLatLng.latitude;
          
          d2 = d3 = localLatLng.longitude;
        }
        else
        {
          d1 = Math.max(localLatLng.latitude, d1);
          
          d4 = Math.min(localLatLng.latitude, d4);
          
          d2 = Math.max(localLatLng.longitude, d2);
          
          d3 = Math.min(localLatLng.longitude, d3);
        }
        
        localMarkerOptions.title(localBranch.getBranchName());
        
        localMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
        
        Marker localMarker = fragment.map.addMarker(localMarkerOptions);
        
        fragment.markerBranches.put(localMarker, localBranch);
        
        i++;
      }
      
      // With one branch the bounds collapse to a point, so a fixed zoom of 14 is used instead.
      if (branches.size() == 1) {
        fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(d4, d3), 14.0F));
      }
      else if (branches.size() > 1)
      {
        LatLngBounds localLatLngBounds = new LatLngBounds(new LatLng(d4, d3), new LatLng(d1, d2));
        
        // The bounds are padded by 50 px so edge markers are not clipped.
        fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(localLatLngBounds, 50));
      }
    }
    else
    {
      // 0 is Toast.LENGTH_SHORT.
      Toast.makeText(fragment.getActivity(), R.string.noBranchesFound, 0).show();
    }
  }
}
