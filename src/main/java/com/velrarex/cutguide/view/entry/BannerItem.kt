package com.velrarex.cutguide.view.entry

/**
 * Item type of BannerAdapter. No banner data is read yet, so it holds nothing.
 */
class BannerItem
