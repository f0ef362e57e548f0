package downloads

/** A download record is the downloader's download. */
typealias DownloadRecord = com.tonyodev.fetch2.DownloadInfo
