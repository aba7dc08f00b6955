/*
 * Totals the size of a directory tree and copies files or folder trees, checking an IProgressCtrl
 * for a stop request between steps. computeFileSize recurses only two levels at a time:
 * directories it reaches at depth zero are handed back in a list and pushed onto a PathDeque
 * stack, and the loop pops and descends from each of them. A long[] of at least three slots is the
 * shared accumulator: [0] bytes, [1] folders, [2] files. copyFile hands off to doCopyFolder or
 * doCopyFile, which ask an ICopyCallback what to do on conflicts and failures and return 1 up the
 * chain to end the whole copy. Private helpers test for empty folders, with a soft-reference
 * listing cache, and reduce a folder list to its topmost entries.
 */
package com.pellarix.teacher.util.crach;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class PathOperFunc {

    /**
     * @param path
     *            计算的路径
     * @param fileSize
     *            计算出的文件大小存入其中
     * @param progressCtrl
     *            进度控制
     * @return 无
     */
    @Deprecated
    public static void computeFileSize(File path, long[] fileSize,
            IProgressCtrl progressCtrl) {
        // Same walk with no per-path callback.
        computeFileSize(path, fileSize, progressCtrl, null);
    }

    /**
     * @param path
     *            计算的路径
     * @param fileSize
     *            计算出的文件大小存入其中
     * @param progressCtrl
     *            进度控制
     * @param computeCallback
     *            计算回调
     * @return 无
     */
    @Deprecated
    public static void computeFileSize(File path, long[] fileSize,
            IProgressCtrl progressCtrl, PathComputeCallback computeCallback) {
        // Collects directories left unvisited at depth zero, so the tree is walked without
        // unbounded recursion.
        ArrayList<String> pathList = new ArrayList<String>();

        // Depth 2 visits the root and its children; directories one level below that are counted
        // and queued. For example, with /r/a/b, the folder b is counted and added to pathList.
        computeFileSize(path, 2, progressCtrl, fileSize, pathList,
                computeCallback);
        if (null != progressCtrl && progressCtrl.isStop()) {
            return;
        }

        // Queued paths are copied into the deque, and the list is cleared and trimmed so its
        // storage can be released before the next round.
        PathDeque pathDeque = new PathDeque();
        pathDeque.pushAll(pathList);
        pathList.clear();
        pathList.trimToSize();

        // Each pop restarts a two-level walk from that path. Because the deque is LIFO, the
        // traversal proceeds depth first.
        while (!pathDeque.isEmpty()) {
            String pathStr = pathDeque.pop();
            if (TextUtils.isEmpty(pathStr)) {
                continue;
            }

            File thisPath = new File(pathStr);
            computeFileSize(thisPath, 2, progressCtrl, fileSize, pathList,
                    computeCallback);
            // The popped folder was already counted when it was queued at depth zero, and the
            // fresh call counts it again. For example, b adds one to [1] when queued and one more
            // when revisited, so this decrement leaves a single count.
            fileSize[1]--;

            pathDeque.pushAll(pathList);
            pathList.clear();
            pathList.trimToSize();
            if (null != progressCtrl && progressCtrl.isStop()) {
                break;
            }
        }

        return;
    }

    /**
     * @param path
     *            计算的路径
     * @param computeDepth
     *            深度计算，
     * @param fileSize
     *            计算出的文件大小存入其中
     * @param progressCtrl
     *            进度控制
     * @param pathList
     *            </br>
     *            超出computeDepth的路径存入pathList中，减小栈使用。如果为null，就直接丢弃
     * @param computeCallback
     *            计算回调
     * @return 无
     */
    @Deprecated
    public static void computeFileSize(File path, int computeDepth,
            IProgressCtrl progressCtrl, long[] fileSize, List<String> pathList,
            PathComputeCallback computeCallback) {

        // Nothing is counted when the path is missing, the depth is negative, or the array has
        // fewer than three slots. A stop request at either check leaves whatever totals were
        // gathered so far.
        if (null == path || !path.exists() || fileSize.length < 3
                || computeDepth < 0) {
            return;
        }
        if (null != progressCtrl && progressCtrl.isStop()) {
            return;
        }

        if (null != computeCallback) {
            computeCallback.computeDir(path.getAbsolutePath());
        }

        if (path.isDirectory()) { /* is path folder */
            fileSize[1]++;
            /* 如果已经计算到底，不管是文件夹还是文件都不继续进行了 */
            if (0 < computeDepth) {
                // A null listing, for example an unreadable folder, still counts the folder itself
                // but adds nothing beneath it.
                String[] childrens = path.list();
                if (null != childrens) {
                    /* 将文件夹全部排到前面 */
                    int dirStart = 0;
                    // In a single pass, files are counted and their slots nulled, while folder
                    // names are compacted toward the front. For example, [x.txt, d1, y.txt, d2]
                    // becomes [d1, d2, null, null] with dirStart 2.
                    for (int len = childrens.length, i = 0; i < len; i++) {
                        if (null != progressCtrl && progressCtrl.isStop()) {
                            return;
                        }
                        File child = new File(Getlog.addSlash(path.getPath())
                                + childrens[i]);
                        // Files need no pathList, since only directories can be queued.
                        if (!child.isDirectory()) { // file
                            computeFileSize(child, computeDepth - 1,
                                    progressCtrl, fileSize, null, computeCallback);
                            childrens[i] = null;
                        } else { // folder
                            /* 把文件夹移到前面 */
                            if (i != dirStart) {
                                childrens[dirStart] = childrens[i];
                                childrens[i] = null;
                            }
                            dirStart++;
                        }
                    }
                    /* 重新创建文件夹字符串数组 */
                    if (0 < dirStart) {
                        /* 如果文件夹数目不到childrens长度的一半，或者差距达到128，那么重新创建文件夹列表来释放内存 */
                        if (dirStart < childrens.length / 2
                                || childrens.length - dirStart >= 128) {
                            // Copying to a smaller array happens only when the folders are under
                            // half of the listing or the gap is at least 128. With 10 entries and
                            // 3 folders, 3 < 5 copies; with 300 entries and 200 folders, neither
                            // condition holds and the old array is reused.
                            String[] chileryFolder = new String[dirStart];
                            for (int i = 0; i < dirStart; i++) {
                                chileryFolder[i] = childrens[i];
                            }
                            childrens = chileryFolder;
                        }
                        /* 继续遍历计算文件夹 */
                        for (int i = 0; i < dirStart; i++) {
                            if (null != progressCtrl && progressCtrl.isStop()) {
                                return;
                            }
                            // Subfolders share the caller's pathList, so every folder reaching
                            // depth zero anywhere below ends up in the same list.
                            computeFileSize(
                                    new File(Getlog.addSlash(path.getPath())
                                            + childrens[i]), computeDepth - 1,
                                    progressCtrl, fileSize, pathList, computeCallback);
                            // Drops each name once its subtree is done, so the array does not keep
                            // strings alive during deeper work.
                            childrens[i] = null;
                        }
                    }
                }
            } else {
                // The depth check applies only to directories: a file at depth zero is still
                // counted by the else branch below.
                if (null != pathList) {
                    pathList.add(path.getPath());
                }
            }
        } else {
            // An existing entry that is neither a directory nor a regular file adds nothing to any
            // slot.
            if (path.isFile()) {
                fileSize[2]++;
                fileSize[0] += path.length();
            }
        }

        return;
    }

    /**
     * 计算过程中每处理一个路径时回调
     */
    @Deprecated
    public interface PathComputeCallback {
        public void computeDir(String path);
    }

    /**
     * 帮助computeFileSize来计算文件大小（主要是将其计算从递归调用改成使用自己管理的队列）
     */
    private static class PathDeque {
        /**
         * Maximum number of paths held in one chunk before a new chunk is started.
         */
        private static final int VECTOR_CAPACITY = 24;

        /**
         * Chunks are stored newest first. It stays null until the first non-empty push, which
         * isEmpty treats as empty.
         */
        LinkedList<List<String>> mListList = null;

        public PathDeque() {

        }

        /**
         * Appends to the head chunk, opening a new head chunk whenever the current one holds 24
         * entries. Pushing 30 paths into an empty deque gives a head chunk of 6 ahead of a chunk
         * of 24.
         */
        public void pushAll(List<String> list) {
            if (null == list || list.isEmpty()) {
                return;
            }
            if (null == mListList) {
                mListList = new LinkedList<List<String>>();
            }

            ArrayList<String> insertTo = null;
            // The head chunk is never left empty, because pop removes a chunk as soon as it runs
            // out, so peek finds either room or a full chunk.
            if (!mListList.isEmpty()) {
                insertTo = (ArrayList<String>) mListList.peek();
                if (insertTo.size() >= VECTOR_CAPACITY) {
                    insertTo = new ArrayList<String>();
                    mListList.addFirst(insertTo);
                }
            } else {
                insertTo = new ArrayList<String>();
                mListList.addFirst(insertTo);
            }

            for (Iterator<String> it = list.iterator(); it.hasNext();) {
                if (insertTo.size() >= VECTOR_CAPACITY) {
                    insertTo = new ArrayList<String>();
                    mListList.addFirst(insertTo);
                }
                insertTo.add(it.next());
            }
        }

        /**
         * Takes the last element of the head chunk, that is, the most recently pushed path. After
         * pushing [a, b, c], the pops return c, b, a. It returns null when the deque is empty.
         */
        public String pop() {
            if (isEmpty()) {
                return null;
            }
            // Every chunk is created as an ArrayList, so removing by index from the end is cheap.
            List<String> listToPop = mListList.peek();
            int removeAt = listToPop.size() - 1;
            String ret = listToPop.get(removeAt);
            listToPop.remove(removeAt);
            if (listToPop.isEmpty()) {
                mListList.removeFirst();
            }
            return ret;
        }

        /**
         * With more than one chunk some path must remain, because emptied chunks are unlinked in
         * pop. Only a single chunk needs its size checked.
         */
        public boolean isEmpty() {
            if (null == mListList || mListList.isEmpty()) {
                return true;
            }
            if (mListList.size() > 1) {
                return false;
            }
            List<String> list = mListList.peek();
            if (null != list && !list.isEmpty()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 复制过程中的回调
     */
    public interface ICopyCallback {

        /**
         * onStartCopyFile、onEndCopyFile ，分别在开始/结束文件复制时进行回调</br>
         * onStartCopyFolder、onEndCopyFolder ，分别在开始/结束文件夹复制时进行回调</br>
         * 其他的回调返回COPY_CALLBACK_CTRL_*：返回1表示终止复制，其他值表示跳过当前项继续复制。</br>
         * 在文件/文件夹（复制到的目标）已经存在时，会回调onExistFile，</br>
         * 此时如果返回2，那么允许文件/目录被覆盖
         */

        /* copy callback */
        int COPY_CALLBACK_CTRL_CONTINUE = 0; // continue copy progress
        /**
         * Per the interface contract, any value other than STOP or OVER_WRITE skips the current
         * item.
         */
        int COPY_CALLBACK_CTRL_STOP = 1; // break copy progress
        int COPY_CALLBACK_CTRL_OVER_WRITE = 2; // overwrite destination file

        /* return COPY_CALLBACK_CTRL_* */
        int onExistFile(File dstFile);

        /* return COPY_CALLBACK_CTRL_* */
        int onCreateFolderFailed(File destFolder);

        /* return COPY_CALLBACK_CTRL_* */
        int onListFolderFailed(File sourceFolder);

        /**
         * Answers CONTINUE to every query and ignores start and end events, so a subclass
         * overrides only the hooks it needs. Under these defaults an existing target is skipped
         * rather than overwritten.
         */
        abstract class Stub implements ICopyCallback {

            @Override
            public int onExistFile(File dstFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onCreateFolderFailed(File destFolder) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onListFolderFailed(File sourceFolder) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onDeleteFileFailed(File dstFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onCopyFileFailed(File sourceFile, File destFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public void onStartCopyFile(String sourceFile, String destFile) {

            }

            @Override
            public void onEndCopyFile(String sourceFile, String destFile) {

            }

            @Override
            public void onStartCopyFolder(String sourceLocation,
                    String targetLocation) {

            }

            @Override
            public void onEndCopyFolder(String sourceLocation,
                    String targetLocation) {

            }

        }

        /* return COPY_CALLBACK_CTRL_* */
        int onDeleteFileFailed(File dstFile);

        /* return COPY_CALLBACK_CTRL_* */
        int onCopyFileFailed(File sourceFile, File destFile);

        /**
         * 在复制开始时调用
         * 
         * @param sourceFile
         *            源文件的路径
         * @param destFile
         *            目标文件的路径
         * @return 无
         */
        void onStartCopyFile(String sourceFile, String destFile);

        /**
         * 在复制完成时结束时，无论成没成功都会调用
         * 
         * @param sourceFile
         *            源文件的路径
         * @param destFile
         *            目标文件的路径
         * @return 无
         */
        void onEndCopyFile(String sourceFile, String destFile);

        /**
         * 在复制开始时调用
         * 
         * @param sourceLocation
         *            源文件夹的路径
         * @param targetLocation
         *            目标文件夹的路径
         * @return 无
         */
        void onStartCopyFolder(String sourceLocation, String targetLocation);

        /**
         * 在复制完成时结束时，无论成没成功都会调用
         * 
         * @param sourceLocation
         *            源文件夹的路径
         * @param targetLocation
         *            目标文件夹的路径
         * @return 无
         */
        void onEndCopyFolder(String sourceLocation, String targetLocation);

    }

    /**
     * copy path to pasteLocation, keep control with actionController
     * 
     * @param path
     *            文件或是文件夹
     * @param pasteLocation
     *            复制到的目标路径
     * @param actionController
     *            活动控制
     * @param copyCallback
     *            文件操作遇到问题时回调
     */
    public static void copyFile(String path, String pasteLocation,
            IProgressCtrl actionController, ICopyCallback copyCallback) {
        // Null and empty paths are rejected before any file access. A missing source is not an
        // error and simply returns.
        if (null == path || null == pasteLocation) {
            throw new NullPointerException();
        }
        if (path.equals("") || pasteLocation.equals("")) {
            throw new IllegalArgumentException();
        }
        // The stop code from the helpers is dropped here. The caller learns the outcome only
        // through the callback and the progress control.
        File copyFile = new File(path);
        if (!copyFile.exists()) {
            return;
        }

        /* 如果复制的源是文件夹 */
        if (copyFile.isDirectory()) {
            // pasteLocation names the target itself, not a parent folder: the source folder's
            // contents go directly into it.
            doCopyFolder(copyFile, pasteLocation, actionController,
                    copyCallback);
        } else {
            doCopyFile(copyFile, pasteLocation, actionController, copyCallback);
        }
    }

    /* 返回1表示应该结束复制 */
    private static int doCopyFolder(File sourceFile, String targetLocation,
            IProgressCtrl actionController, ICopyCallback copyCallback) {

        // onStartCopyFolder is paired with onEndCopyFolder in the finally block, which runs on
        // every early return as well.
        if (null != copyCallback) {
            copyCallback.onStartCopyFolder(sourceFile.getPath(),
                    targetLocation);
        }
        try {

            File dstFolder = new File(targetLocation);

            // A target that is already a directory is merged into without calling onExistFile.
            // Only a non-directory in the way triggers the callback.
            if (dstFolder.exists() && !dstFolder.isDirectory()) {
                int flag = null != copyCallback ? copyCallback
                        .onExistFile(dstFolder)
                        : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                // STOP ends the copy. CONTINUE or any unknown value skips this folder and lets the
                // parent go on. OVER_WRITE tries to clear the way.
                if (flag == ICopyCallback.COPY_CALLBACK_CTRL_STOP) {
                    return 1;
                } else if (flag == ICopyCallback.COPY_CALLBACK_CTRL_OVER_WRITE) {
                    if (null != actionController && actionController.isStop()) {
                        return 1;
                    }
                    // Exceptions from the removal are swallowed. Whether it worked is judged only
                    // by exists() afterwards.
                    try {
                        Getlog.DeleteFile(dstFolder);
                    } catch (Exception e) {
                    }
                    if (dstFolder.exists()) {
                        flag = null != copyCallback ? copyCallback
                                .onDeleteFileFailed(dstFolder)
                                : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                        return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
                    }
                } else {
                    return 0;
                }

            }

            // mkdirs also creates missing parents of the target.
            if (!dstFolder.exists()) {
                if (null != actionController && actionController.isStop()) {
                    return 1;
                }
                // If the folder cannot be created, its contents are not attempted. The callback
                // decides only whether the whole copy stops.
                if (!dstFolder.mkdirs()) {
                    int flag = null != copyCallback ? copyCallback
                            .onCreateFolderFailed(dstFolder)
                            : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                    return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
                }
            }

            if (null != actionController && actionController.isStop()) {
                return 1;
            }
            // Both prefixes are computed once, and child paths are built by appending each name.
            String sourcePathStr = Getlog.addSlash(sourceFile.getPath());
            String destPathStr = Getlog.addSlash(targetLocation);
            {
                // A null listing means the source could not be read. That folder is skipped unless
                // the callback answers STOP.
                String[] names = sourceFile.list();
                if (null == names) {
                    int flag = null != copyCallback ? copyCallback
                            .onListFolderFailed(sourceFile)
                            : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                    return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
                }
                // Subfolder names are deferred in listing order, so all files at one level are
                // copied before any subfolder is descended into.
                Queue<String> folderNameQ = new LinkedList<String>();

                for (String name : names) {
                    if (null != actionController && actionController.isStop()) {
                        return 1;
                    }
                    File sourceChild = new File(sourcePathStr + name);
                    /* 先复制文件，再复制文件夹 */
                    if (sourceChild.isDirectory()) {
                        folderNameQ.offer(name);
                        continue;
                    }

                    // Only a return of 1 propagates. A skipped or failed file returns 0 and the
                    // loop moves on.
                    if (1 == doCopyFile(sourceChild, destPathStr + name,
                            actionController, copyCallback)) {
                        return 1;
                    }
                }

                // The stop flag is checked before each dequeue, so a stop request is noticed
                // between subfolders as well as within them.
                String name;
                while (true) {
                    if (null != actionController && actionController.isStop()) {
                        return 1;
                    }
                    name = folderNameQ.poll();
                    if (null == name) {
                        break;
                    }

                    // A 1 from any nested folder unwinds every level immediately, and each level
                    // still fires its onEndCopyFolder.
                    if (1 == doCopyFolder(new File(sourcePathStr + name),
                            destPathStr + name, actionController, copyCallback)) {
                        return 1;
                    }
                }

            }
        } finally {
            if (null != copyCallback) {
                copyCallback.onEndCopyFolder(sourceFile.getPath(),
                        targetLocation);
            }
        }

        return 0;
    }

    /* 返回1表示应该结束复制 */
    private static int doCopyFile(File sourceFile, String destPath,
            IProgressCtrl actionController, ICopyCallback copyCallback) {
        // onEndCopyFile in the finally block fires after every start, whatever the outcome.
        if (null != copyCallback) {
            copyCallback.onStartCopyFile(sourceFile.getPath(), destPath);
        }
        try {
            File dstFile = new File(destPath);
            if (dstFile.exists()) {
                int flag = null != copyCallback ? copyCallback
                        .onExistFile(dstFile)
                        : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                // Same decision as for folders: STOP ends the copy, OVER_WRITE removes the
                // existing target first, and anything else leaves it untouched and skips the file.
                if (flag == ICopyCallback.COPY_CALLBACK_CTRL_STOP) {
                    return 1;
                } else if (flag == ICopyCallback.COPY_CALLBACK_CTRL_OVER_WRITE) {
                    if (null != actionController && actionController.isStop()) {
                        return 1;
                    }
                    // Removal errors are ignored here too. A target that still exists is reported
                    // through onDeleteFileFailed.
                    try {
                        Getlog.DeleteFolder(dstFile);
                    } catch (Exception e) {
                    }
                    if (dstFile.exists()) {
                        flag = null != copyCallback ? copyCallback
                                .onDeleteFileFailed(dstFile)
                                : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                        return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
                    }
                } else {
                    return 0;
                }
            }
            // Checked again because the callback above may have taken time while a stop was
            // requested.
            if (null != actionController && actionController.isStop()) {
                return 1;
            }
            try {
                // A copy that copyFile cut short for a stop also returns false, so it is reported
                // as onCopyFileFailed. The parent's next isStop check then ends the walk.
                if (!copyFile(sourceFile, dstFile, actionController)) {
                    int flag = null != copyCallback ? copyCallback
                            .onCopyFileFailed(sourceFile, dstFile)
                            : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                    return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
                }
            } catch (Throwable e) {
                // Any Throwable from the byte copy, including runtime errors, is handled the same
                // way as a false result.
                int flag = null != copyCallback ? copyCallback
                        .onCopyFileFailed(sourceFile, dstFile)
                        : ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                return ICopyCallback.COPY_CALLBACK_CTRL_STOP == flag ? 1 : 0;
            }
        } finally {
            if (null != copyCallback) {
                copyCallback.onEndCopyFile(sourceFile.getPath(), destPath);
            }
        }
        return 0;

    }

    /**
     * 用于复制文件
     * 
     * @param srFile
     *            原文件
     * @param dtFile
     *            目标文件
     * @return 是否复制成功
     */
    private static boolean copyFile(File srFile, File dtFile,
            IProgressCtrl actionController) {
        // Returns false when stopped before or during the copy, or on any I/O error. Bytes already
        // written to dtFile stay there.
        boolean ret = true;

        if (null != actionController && actionController.isStop()) {
            return false;
        }

        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // Opening either stream can throw FileNotFoundException, for example when the
            // destination's parent folder does not exist. This is caught below as a failure.
            fileIn = new FileInputStream(srFile);
            fileOut = new FileOutputStream(dtFile);

            in = new BufferedInputStream(fileIn);
            out = new BufferedOutputStream(fileOut);

            // Copies in 4096-byte chunks, checking for a stop before each read so a large file can
            // be interrupted between chunks.
            byte[] buffer = new byte[4096];
            int count;
            try {
                while (true) {
                    if (null != actionController && actionController.isStop()) {
                        ret = false;
                        break;
                    }
                    count = in.read(buffer);
                    if (-1 == count) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                // An explicit flush happens only after a complete copy.
                if (ret) {
                    out.flush();
                }
            } catch (IOException e) {
                ret = false;
            }
        } catch (FileNotFoundException e) {
            ret = false;
        } finally {

            // Wrappers are closed before the raw streams. The raw closes cover partial setup: if
            // the source opened but the destination did not, only fileIn is non-null and is closed
            // at the end.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * cleanSubFolders calls onAddStep once for each entry after the first that it compares.
     */
    public interface IEmptyFolderCallback {
        void onStepNum(int stepNum);

        void onStatus(String str);

        void onAddStep();

        /* 找到一个空文件夹 */
        void onFoundEmptyFolder(String folderPath);
    }

    /**
     * Returns the text before the last separator, or null when there is none or it is the leading
     * one. "/sdcard/a" gives "/sdcard", while "/sdcard" and "abc" give null.
     */
    private static String getParent(String path) {
        int slashIdx = path.lastIndexOf(File.separatorChar);
        if (0 >= slashIdx) {
            return null;
        }
        return path.substring(0, slashIdx);
    }

    /**
     * Matches whole strings ignoring case. A trailing separator on only one side makes them
     * differ.
     */
    private static boolean isRootPathOfVolume(String path,
            List<String> rootPathList) {
        for (String child : rootPathList) {
            if (0 == child.compareToIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts a folder as empty when it is already recorded in folderMap or fileMap, when its
     * listing has no entries, or when every child is recorded in one of the three sets. An
     * unreadable folder counts as not empty.
     */
    private static boolean isEmptyFolder(String path,
            Set<String> emptyFolderMap, Set<String> folderMap,
            Set<String> fileMap,
            Map<String, SoftReference<String[]>> mListCache) {
        if (folderMap.contains(path) || fileMap.contains(path)) {
            return true;
        }

        String[] childStr = null;
        // Listings are cached per path behind soft references, so repeat checks skip the disk
        // until the cache entry is cleared. Failed listings are not cached and are retried next
        // time.
        SoftReference<String[]> sr = mListCache.get(path);
        if (null != sr) {
            childStr = sr.get();
        }
        if (null == childStr) {
            childStr = new File(path).list();
            if (null != childStr) {
                mListCache.put(path, new SoftReference<String[]>(childStr));
            }
        }

        if (null == childStr) {
            return false;
        }
        if (0 == childStr.length) {
            return true;
        }

        // For example, /a with children x and y is empty when /a/x is in emptyFolderMap and /a/y
        // is in fileMap. A single unrecorded child returns false.
        for (String childName : childStr) {
            String child = Getlog.addSlash(path) + childName;
            if (TextUtils.isEmpty(child) || emptyFolderMap.contains(child)
                    || folderMap.contains(child) || fileMap.contains(child)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Sorts the caller's list in place, then keeps a folder only when it does not start with the
     * last kept folder in its addSlash form. Null or single-entry lists come back as given,
     * unsorted.
     */
    private static List<String> cleanSubFolders(List<String> folderList,
            IEmptyFolderCallback callback) {
        if (null == folderList || folderList.size() < 2) {
            return folderList;
        }
        // Sorting places "/a" directly before "/a/b" and "/a/b/c", so a folder's descendants can
        // be dropped by comparing against one prefix.
        Collections.sort(folderList);

        String folderPrefix = folderList.get(0);
        List<String> result = new ArrayList<String>();
        result.add(folderPrefix);

        String folderPrefixWithSlash = Getlog.addSlash(folderPrefix);
        for (int i = 1; i < folderList.size(); i++) {
            if (null != callback) {
                callback.onAddStep();
            }
            // For example, [/a/b, /c, /a, /a/b/c] sorts to [/a, /a/b, /a/b/c, /c] and yields [/a,
            // /c].
            if (folderList.get(i).startsWith(folderPrefixWithSlash)) {
                continue;
            }

            folderPrefix = folderList.get(i);
            result.add(folderPrefix);
            folderPrefixWithSlash = Getlog.addSlash(folderPrefix);
        }

        return result;
    }
}
