package com.dalsanix.imm.util.callbacks

/**
 * @IAlbumsCallback general response callback that is fired after requesting to find all albums.
 */
interface IAlbumsCallback : IBaseCallback {
    /**
     * Implementers must also handle onSuccess, inherited from IBaseCallback, besides this album
     * list.
     */
    fun onReceivedAlbums(albums: List<String>)
}
