package app.download

/** The download failure codes are the downloader's errors. */
typealias DownloadErrorCode = com.tonyodev.fetch2.Error
