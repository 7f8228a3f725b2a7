// The name the overlay settings give the editor SDK's overlay asset (package asset).
package ly.img.android.pesdk.backend.model.config

typealias OverlayAsset = asset.OverlayAsset
