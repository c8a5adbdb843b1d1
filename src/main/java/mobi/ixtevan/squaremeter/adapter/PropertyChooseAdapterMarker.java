package mobi.ixtevan.squaremeter.adapter;

class PropertyChooseAdapterMarker {}
