package customize.nara;

/** インストール環境の情報を取得するクラス */
public class WindowsInformation {

    /**
     * インストールフォルダーを環境変数 PLS_INSTALL_FOLDER から取得する。
     * @return インストールフォルダー。未設定の場合は null
     */
    public String getPleasureInstallFolder() {
        return System.getenv("PLS_INSTALL_FOLDER");
    }
}
