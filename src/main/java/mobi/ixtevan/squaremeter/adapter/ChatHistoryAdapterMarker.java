package mobi.ixtevan.squaremeter.adapter;

class ChatHistoryAdapterMarker {}
